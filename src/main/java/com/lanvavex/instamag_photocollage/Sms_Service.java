/*
 * Reports this app's package name and app name to a remote endpoint once per start command, then
 * stops itself. onStartCommand records the package name in a static field that the background task
 * reads. onPostExecute marks the install in the JsonData preferences when the reply's success
 * field is 1.
 */
package com.lanvavex.instamag_photocollage;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Sms_Service extends Service{

	SharedPreferences pref;
	SharedPreferences.Editor edit;
	JSONObject json;
	JSONParser jsonParser = new JSONParser();
	public static String PACKAGE_NAME;
	private static String url_sms = "http://install.example/installcount/app_info.php";
	private static final String TAG_SUCCESS = "success";
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		PACKAGE_NAME = getApplicationContext().getPackageName();
		pref = getSharedPreferences("JsonData", MODE_PRIVATE);
		edit = pref.edit();
	
		new send_sms().execute();
		return super.onStartCommand(intent, flags, startId);
	}
	
	class send_sms extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			String app_name = getResources().getString(R.string.app_name);
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();	
			// PACKAGE_NAME is set in onStartCommand before the task is started, so it is filled in
			// by the time this runs.
			param.add(new BasicNameValuePair("app_package", PACKAGE_NAME));
			param.add(new BasicNameValuePair("app_name", app_name));			

			json = jsonParser.makeHttpRequest(url_sms, "POST",
					param);

			Log.d("service Response Tag.......", "" + json);

		

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			

			try {
				// A reply without an integer success field throws here and is caught; stopSelf
				// runs after the try in both cases.
				if (json.getInt(TAG_SUCCESS) == 1) {

					
					pref = getSharedPreferences("JsonData", MODE_PRIVATE);
					edit = pref.edit();
					edit.putString("uname", "install");
					edit.commit();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			stopSelf();

		}
		
	}

	
}
