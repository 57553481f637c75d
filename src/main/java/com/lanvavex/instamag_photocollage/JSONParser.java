/*
 * Sends a form-encoded POST with 30-second connect and read timeouts and parses the reply body as
 * a JSON object. A 200 reply is read line by line as ISO-8859-1 and parsed, any other status
 * yields a fixed fallback object, and any exception yields an object whose success field is 0. The
 * result passes through static fields shared by every instance.
 */
package com.lanvavex.instamag_photocollage;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";

	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {

		Log.d("Value of Array", "" + params);
		try {
			// For any method other than POST nothing is sent, and the jObj kept from an earlier
			// call is returned; it is null before the first POST.
			if ("POST".equals(method)) {

				HttpPost httpPost = new HttpPost(url);

				// Connection and socket timeouts in milliseconds.
				int some_reasonable_timeout = (30 * 1000);
				HttpParams p = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(p, some_reasonable_timeout);
				HttpConnectionParams.setSoTimeout(p, some_reasonable_timeout);

				// Create a client with these parameters.
				HttpClient myClient = new DefaultHttpClient(p);

				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = myClient.execute(httpPost);

				StatusLine statLine = httpResponse.getStatusLine();

				Log.d("Status Code", "" + statLine.getStatusCode());
				if (statLine.getStatusCode() == 200) {

					HttpEntity httpEntity = httpResponse.getEntity();

					is = httpEntity.getContent();
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(is, "iso-8859-1"), 8);

						StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null) {
							// Each line gets its newline back, because readLine strips it.
							sb.append(line + "\n");
						}
						Log.d("Tag", sb.toString());
						json = sb.toString();
					} finally {
						// The stream is closed even when reading fails, and that failure then
						// reaches the outer catch.
						is.close();
					}

					Log.e("response Robin", json);

					jObj = new JSONObject(json);
				} else {
					json = "{+robin+:1}";

					Log.d("JSON Error....", json);
					jObj = new JSONObject(json);
				}

			}
		} catch (Exception e) {
			// Callers that read the success key therefore see 0 after a network, I/O or parse
			// failure.
			json = "{success:0}";

			Log.d("JSON Error....", json);
			try {
				jObj = new JSONObject(json);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.d("JSONException...", "" + e1);
			}

		}

		return jObj;

	}
}
