/*
 * Runs Sms_Service as StartActivity would, once with an InstallCounter listening and once without,
 * and checks what the service stores and that it stops itself. The last test calls JSONParser
 * directly. report builds, creates and starts the service, then waits for its queued AsyncTask
 * work, so the preferences are settled before any assert.
 */
package com.lanvavex.instamag_photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.InstallCounter;

@RunWith(RobolectricTestRunner.class)
public class Sms_ServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Sms_Service report() throws Exception {
		Sms_Service service = Robolectric.buildService(Sms_Service.class, new Intent(app, Sms_Service.class))
				.create().startCommand(0, 1).get();
		Launch.finishTasks();
		return service;
	}

	@Test
	public void reportIsCountedAndStoredOnce() throws Exception {
		InstallCounter counter = new InstallCounter();
		try {
			Sms_Service service = report();
			// One report is counted for this app's own package name.
			assertEquals(1, counter.count(app.getPackageName()));
			assertEquals("install", app.getSharedPreferences("JsonData", 0).getString("uname", null));
			assertTrue(shadowOf(service).isStoppedBySelf());
		} finally {
			counter.stop();
		}
	}

	@Test
	public void failedReportStoresNothingAndStillStops() throws Exception {
		// No InstallCounter is listening here, so the request to install.example fails.
		Sms_Service service = report();
		// Reading with a null default tells an absent key apart from a stored value.
		assertNull(app.getSharedPreferences("JsonData", 0).getString("uname", null));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void otherStatusGivesTheFallbackObject() throws Exception {
		InstallCounter counter = new InstallCounter();
		try {
			// No context on the counter matches /missing, so its HttpServer answers 404 and
			// JSONParser gets a non-200 status; the test expects the result to carry no success
			// key.
			JSONObject reply = new JSONParser().makeHttpRequest("http://install.example/missing", "POST",
					Collections.singletonList(new BasicNameValuePair("app_package", "x")));
			assertFalse(reply.has("success"));
		} finally {
			counter.stop();
		}
	}
}
