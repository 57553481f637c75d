/*
 * Each time the activity is created, it rebuilds the grid from imageId and reads the stored flag
 * again, so the report service is started on every creation until a report has stored it.
 */
package com.lanvavex.instamag_photocollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

/**
 * Launcher screen: a grid of images. It sends the install report once, until Sms_Service has
 * stored uname "install" in the JsonData preferences. Back opens ExitActivity.
 */
public class StartActivity extends Activity {

	/**
	 * The order of this array sets the cell order, and the grid gets one cell per entry, as
	 * StartActivityTest checks.
	 */
	int[] imageId = { R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		GridView grid = findViewById(R.id.grid);
		grid.setAdapter(new CustomGrid(this, imageId));

		// A missing key reads as "", which never equals "install", so on a fresh install the
		// service is started.
		if (!"install".equals(getSharedPreferences("JsonData", MODE_PRIVATE).getString("uname", ""))) {
			startService(new Intent(this, Sms_Service.class));
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ExitActivity.class));
		// Because finish drops this screen, Back in ExitActivity cannot return to it; that
		// screen's cancel button starts a fresh StartActivity instead.
		finish();
	}
}
