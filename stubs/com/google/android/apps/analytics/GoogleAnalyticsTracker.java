/*
 * Stand-in for the analytics tracker behind MMApp.tracker: it sends nothing and only logs the
 * events and page views it is given.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String LOG_TAG = "AnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, Context context) {
		Log.d(LOG_TAG, "start " + accountId);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.d(LOG_TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void trackPageView(String page) {
		Log.d(LOG_TAG, "page view " + page);
	}
}
