package com.ixrilio.mmpro;

import android.app.Application;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The application: holds the analytics tracker every screen logs through, and whether the licence
 * was already checked in this process.
 */
public class MMApp extends Application {

	public static GoogleAnalyticsTracker tracker;

	private boolean liceseChecked = false;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(Constants.ANALYTICS_ID, this);
	}

	public boolean isLiceseChecked() {
		return liceseChecked;
	}

	public void setLiceseChecked(boolean liceseChecked) {
		this.liceseChecked = liceseChecked;
	}
}
