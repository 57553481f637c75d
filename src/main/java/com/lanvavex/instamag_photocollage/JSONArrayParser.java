/*
 * Each call builds a new HTTP client with a 30-second connect and read timeout, sends one POST,
 * and reads the whole body into a string before the JSONArray parser sees it. Every exception
 * inside the request, whether from the network, the stream or the JSON syntax, is caught and
 * logged, so callers get an array back rather than an exception.
 */
package com.lanvavex.instamag_photocollage;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;

/**
 * Posts to url, with form parameters when there are any, and parses the reply as a JSON array.
 * Another status than 200, or any failure, gives [{success:0}].
 */
public class JSONArrayParser {

	public JSONArray makeHttpRequest(String url, String method,
			List<NameValuePair> params) {

		try {
			// 30 * 1000 = 30000 ms, used both for opening the connection and as the longest wait
			// for data while reading.
			int some_reasonable_timeout = (30 * 1000);
			HttpParams p = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(p, some_reasonable_timeout);
			HttpConnectionParams.setSoTimeout(p, some_reasonable_timeout);
			HttpClient myClient = new DefaultHttpClient(p);

			HttpPost httpPost = new HttpPost(url);
			// With null params the POST is sent with no body.
			if (params != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(params));
			}
			HttpResponse httpResponse = myClient.execute(httpPost);

			Log.d("Status Code", "" + httpResponse.getStatusLine().getStatusCode());
			// Only exactly 200 is read; any other status, such as 204 or 404, skips the body and
			// ends at the fallback array.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream is = httpResponse.getEntity().getContent();
				StringBuilder sb = new StringBuilder();
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Every line end becomes \n, which the JSON parser treats as whitespace.
						sb.append(line + "\n");
					}
				} finally {
					// Closing in finally releases the stream even when reading fails; the
					// exception still reaches the outer catch.
					is.close();
				}
				return new JSONArray(sb.toString());
			}
		} catch (Exception e) {
			Log.d("JSON Error....", "" + e);
		}
		// Reached after a non-200 status or any caught exception; the map becomes the array's only
		// element, so callers test the same success field in both cases.
		return new JSONArray(Collections.singletonList(Collections.singletonMap("success", 0)));
	}
}
