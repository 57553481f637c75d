/*
 * Robolectric tests of ExitActivity against a local AdServer that serves the ads listed in an
 * inventory file. Each test calls open, which starts the server before the activity is created so
 * that the activity's ad request finds it, then waits for work queued on AsyncTask's serial
 * executor through Launch.finishTasks. stopAds closes the server after each test so the next one
 * can bind port 80 again. The tests cover the exit and cancel buttons, the Back key, the ad list
 * built from the reply and hasConnection's network checks.
 */
package com.lanvavex.instamag_photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

	private AdServer ads;

	private ExitActivity open(Path inventory) throws Exception {
		ads = new AdServer(inventory);
		// Robolectric ends Picasso's threads after each test, so each test gets a new Picasso.
		Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		// The field is static, so set takes null as its target; Picasso then builds a new
		// singleton on its next use.
		picasso.set(null, null);
		ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
		// Without this wait, the ad reply would not have reached the list when the test reads it.
		Launch.finishTasks();
		return activity;
	}

	@After
	public void stopAds() {
		if (ads != null) {
			ads.stop();
		}
	}

	@Test
	public void exitShowsDoneAndFinishes() throws Exception {
		// The inventory path is relative to the working directory, so the tests expect to run from
		// the project root.
		ExitActivity activity = open(Paths.get("stubs/ads.txt"));
		activity.btnexit.performClick();
		// The click swaps the button's image to done1 before the activity finishes.
		assertEquals(R.drawable.done1, shadowOf(activity.btnexit.getDrawable()).getCreatedFromResId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelOpensStartAndFinishes() throws Exception {
		ExitActivity activity = open(Paths.get("stubs/ads.txt"));
		activity.btncancel.performClick();
		assertEquals(R.drawable.cancel1, shadowOf(activity.btncancel.getDrawable()).getCreatedFromResId());
		assertEquals(StartActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyLeavesTheScreenOpen() throws Exception {
		ExitActivity activity = open(Paths.get("stubs/ads.txt"));
		// Both down and up are sent because Activity handles Back on the key-up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void threeAdsShowTwoRowsThatOpenTheirLinks() throws Exception {
		ExitActivity activity = open(Paths.get("stubs/ads.txt"));
		ListView list = activity.listView;
		assertEquals(2, list.getAdapter().getCount());
		// performItemClick needs a view, so getView(1, null, list) builds a fresh one for the
		// second row.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.org/ad/two", opened.getDataString());
		// Clicking the banner image in row 0 opens that row's link by itself, separately from the
		// item click.
		ImageView banner = list.getAdapter().getView(0, null, list).findViewById(R.id.thumbImage);
		banner.performClick();
		assertEquals("http://example.org/ad/one", shadowOf(activity).getNextStartedActivity().getDataString());
		// Picasso loads the banner over HTTP on its own threads, so each pass sleeps 50 ms and
		// then runs up to 250 ms of main-looper work. At most 100 passes run, about 5 s of real
		// sleeping, until the drawable is set.
		for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		assertNotNull(banner.getDrawable());
	}

	@Test
	public void noAdsLeaveTheListEmpty() throws Exception {
		// An empty file gives the server no ads, so it answers [{"success":0}], and the test
		// expects the adapter to stay unset rather than empty.
		File none = File.createTempFile("ads", ".txt");
		none.deleteOnExit();
		assertNull(open(none.toPath()).listView.getAdapter());
	}

	@Test
	public void hasConnectionFollowsWifiThenMobileThenActive() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile and the active network are cleared first, so only the Wi-Fi entry can make
		// hasConnection return true.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertTrue(ExitActivity.hasConnection(context));
		// The same Wi-Fi type, now disconnected; with nothing else connected, the result turns
		// false.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		assertFalse(ExitActivity.hasConnection(context));
	}
}
