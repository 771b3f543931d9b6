/*
 * Shows the About screen: a back button and title in the title bar, and the version name taken
 * from AppInfoUtils with a "V" prefix. Title-bar clicks are accepted but do nothing.
 */
package com.velvalin.dailyup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.utils.AppInfoUtils;

/**
 * About screen, opened from Settings: the app's icon, name and version ("V" + version name, as
 * Settings shows it) and a short line on what it offers.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setLeftBar(true, "", R.mipmap.search_back);
		setMiddleTitle(true, getString(R.string.about_title));
		TextView versionText = (TextView) findViewById(R.id.tv_about_version);
		// The application context is passed so that the version lookup holds no reference to the
		// activity.
		versionText.setText("V" + AppInfoUtils.getVersionName(getApplicationContext()));
	}

	@Override
	protected void onTitleBarClick(View v) {
	}
}
