/*
 * Shows an exit screen with an exit button that closes the activity, a cancel button that returns
 * to StartActivity, and a list of ads loaded from the network. When a connection is found at
 * startup, the get_ads task fetches a JSON array in the background and copies each entry's image
 * path and target link into two parallel arrays. On the UI thread it then turns the first two
 * entries into list items. The arrays are fields written by the task and read later by getListData
 * and the click handlers, so list positions match indexes in url.
 */
package com.lanvavex.instamag_photocollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity{
	
	ImageView btnexit,btncancel;
	ListView listView;
	ArrayList<HashMap<String, String>> mylist;
	String []imageurl;
	String []url;
	int noofads;
	JSONArray jsonArray;
	JSONArrayParser jsonArr = new JSONArrayParser();
	private static String url_parts = "http://ads.example/service/image_fetch_banner.php";

   
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom);

		listView = findViewById(R.id.listview1);
		btncancel = findViewById(R.id.btncancel);
		btnexit = findViewById(R.id.btnexit);

    btnexit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
					btnexit.setImageResource(R.drawable.done1);
				finish();
				
				
			}
        });
    
    btncancel.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		
				btncancel.setImageResource(R.drawable.cancel1);
			Intent in=new Intent(ExitActivity.this,StartActivity.class);
			startActivity(in);
			finish();
		
		}});

		if (hasConnection(getApplicationContext())) new get_ads().execute();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as not handled and is kept from the default Activity handling
		// in super.onKeyDown, so it does not close this screen the usual way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
			
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Checks Wi-Fi first, then mobile data, then whatever network is active, and returns true at
	 * the first one reported connected. A missing NetworkInfo for a type counts as not connected,
	 * and false comes only when all three checks fail.
	 */
	public static boolean hasConnection(Context ctx) {

		boolean isWifiAvail = false;
		boolean isMobileAvail = false;

		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// -------------------Wifi Connection Status-----------------
		NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (nInfo != null) {
			isWifiAvail = nInfo.isConnected();
		}

		if (isWifiAvail) {
			return true;
		} else {

			// ----------------Mobile Connection Status-------------
			nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (nInfo != null) {
				isMobileAvail = nInfo.isConnected();
			}

			if (isMobileAvail) {
				return true;
			} else {

				// ----------------------Active Connections Status--------------
				nInfo = cm.getActiveNetworkInfo();
				if (nInfo != null) {
					return nInfo.isConnected();
				} else {
					return false;
				}
			}
		}
	}

	class get_ads extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Connectivity is checked again because the network may have dropped between onCreate
			// and the start of this background work; without a connection jsonArray stays null.
			if (hasConnection(getApplicationContext())) {
				jsonArray = jsonArr
						.makeHttpRequest(url_parts, "POST", null);

				try {
		              
		              mylist = new ArrayList<HashMap<String, String>>();
		              // Both arrays are sized to the response so that index i in imageurl and url
		              // refers to the same ad; three entries, for example, give two arrays of
		              // length three.
		              imageurl=new String[jsonArray.length()];
		              url=new String[jsonArray.length()];
		              if(jsonArray.length()>0)
		              {
		            	  noofads=jsonArray.length();
		            	  for (int i = 0; i<jsonArray.length(); i++) {
			                    JSONObject jsonObject = jsonArray.getJSONObject(i);
			                    
			                // optString returns a default instead of throwing when a key is
			                // absent, so one incomplete entry does not stop the loop.
			                imageurl[i]=jsonObject.optString("imgpath");
			                url[i]=jsonObject.optString("url");
		            	  }
		              
		              } 

	        } catch (JSONException e) {
				e.printStackTrace();
			}

				}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ArrayList<ListItem> listData = getListData();

			try {
				// Only the first object's success field is checked. An empty array makes
				// getJSONObject(0) throw, which lands in the catch and leaves the list without an
				// adapter.
				if (jsonArray.getJSONObject(0).getInt("success") == 1) {

					listView.setAdapter(new CustomListAdsExitAdapter(getApplicationContext(), listData));

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {

							// The click position indexes url directly, which lines up because
							// getListData builds its items from entries 0 and 1 in that order.
							String appslink = url[position];
							Uri uri = Uri.parse(appslink);
							Intent in = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(in);

						}

					});

				} 

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds at most two ad items. With two or more fetched ads it takes the first two, so five
	 * ads give items for indexes 0 and 1; with fewer it returns an empty list and no ads show.
	 */
	private ArrayList<ListItem> getListData() {
		ArrayList<ListItem> adItems = new ArrayList<ListItem>();
		if(imageurl.length>=2){
		for (int i = 0; i<2; i++) {
			ListItem adItem = new ListItem();
			adItem.setUrl(imageurl[i]);
			// The ad's target link is stored as the item's link, and the adapter's click handler
			// reads it back from there.
			adItem.setLink(url[i]);
			adItem.setDate("May 26, 2013, 13:35");
			adItems.add(adItem);
		}

		return adItems;
		
		}else
		{
			return adItems;
		}
		
	}
	
	
	
	
	public class CustomListAdsExitAdapter extends BaseAdapter {
		private ArrayList<ListItem> listData;

		private LayoutInflater layoutInflater;

		public CustomListAdsExitAdapter(Context context, ArrayList<ListItem> listData) {
			this.listData = listData;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, and Picasso
			// loads the image into the thumbnail without blocking this method.
			convertView = LayoutInflater.from(ExitActivity.this).inflate(R.layout.list_row_exitlayout, null);
			final ImageView thumbImageView;
			final ListItem adItem = listData.get(position);
			thumbImageView = convertView.findViewById(R.id.thumbImage);
			Picasso.with(ExitActivity.this).load(adItem.getUrl()).into(thumbImageView);
			thumbImageView.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {

					// Tapping the thumbnail opens the item's link with
					// ACTION_VIEW.
					String appslink = adItem.getLink();
					Uri uri = Uri.parse(appslink);
					Intent in = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(in);

				}

			});

			return convertView;
			
		}

	
	}
}
