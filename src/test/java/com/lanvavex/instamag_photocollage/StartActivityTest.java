/*
 * Robolectric tests that start StartActivity through the manifest's launch intent, then check the
 * grid, whether the install report service is started, and the Back key. Robolectric gives each
 * test a fresh application and preferences, so the flag written in storedInstallStartsNoReport
 * stays within that test.
 */
package com.lanvavex.instamag_photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private StartActivity launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs onCreate, so the decision to start or skip the service has already been made
		// when it returns.
		return Robolectric.buildActivity(StartActivity.class, launch).setup().get();
	}

	@Test
	public void launcherShowsOneCellPerImageAndStartsTheInstallReport() {
		StartActivity activity = launch();
		GridView grid = activity.findViewById(R.id.grid);
		// The expected count is read from the activity's own imageId, so the test follows changes
		// to that array.
		assertEquals(activity.imageId.length, grid.getAdapter().getCount());
		assertEquals(Sms_Service.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void storedInstallStartsNoReport() {
		// commit writes synchronously, so the flag is in place before onCreate reads it.
		app.getSharedPreferences("JsonData", 0).edit().putString("uname", "install").commit();
		launch();
		// null means no service intent was queued.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void backOpensTheExitScreen() {
		StartActivity activity = launch();
		// Down then up are sent, since Back is handled on the key-up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(ExitActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
