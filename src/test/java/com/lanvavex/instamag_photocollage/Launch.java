/*
 * Besides start, this class provides finishTasks, which ExitActivityTest and Sms_ServiceTest use
 * to wait for background work. start drains the started-service queue in a loop, so a service that
 * starts another one is run as well. It then prints a compact view of the screen that lists only
 * adapter views, with their cell counts.
 */
package com.lanvavex.instamag_photocollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;
import stubs.InstallCounter;

/**
 * The start, as the host does it under Robolectric: starts the stand-ins from stubs/, creates the
 * launcher activity that the manifest names, runs each service that it started and prints what
 * the screen shows. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		AdServer ads = new AdServer(Paths.get("stubs/ads.txt"));
		InstallCounter installs = new InstallCounter();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The manifest's launcher entry picks the class, so this follows whichever activity it
			// names.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			Intent started;
			// getNextStartedService removes the intent it returns, so the loop ends once every
			// queued start has been run.
			while ((started = shadowOf(app).getNextStartedService()) != null) {
				Robolectric.buildService(Class.forName(started.getComponent().getClassName())
						.asSubclass(Service.class), started).create().startCommand(0, 1);
				// A service's background work must finish before the next service runs and before
				// the counts are read.
				finishTasks();
				System.out.println("service " + started.getComponent().getShortClassName() + " ran");
			}
			System.out.println("screen " + activity.getClass().getSimpleName());
			show(activity.getWindow().getDecorView());
			System.out.println("install reports for " + app.getPackageName() + ": "
					+ installs.count(app.getPackageName()));
		} finally {
			// Both servers are stopped even when the test fails, so port 80 is free for the next
			// test.
			ads.stop();
			installs.stop();
		}
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	static void finishTasks() throws Exception {
		// The serial executor runs one task at a time in submit order, so this no-op completes
		// only after every task queued before it. The 60 s limit fails the test with a
		// TimeoutException instead of letting it hang.
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(60, TimeUnit.SECONDS);
		// Results posted to the main thread, such as onPostExecute, run only when the paused main
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void show(View view) {
		// Adapter views are reported without walking into their children, other groups are walked,
		// and plain views print nothing.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println(view.getClass().getSimpleName() + " with "
					+ (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " cells");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
