/*
 * Reads one remedies_details row by the id in the starting intent, sets the title to the remedy
 * and book names and the author line, logs a page view, and loads the text into a WebView. The
 * text goes through Utils.googleTranslate, whose result in the tests is a file URL to a written
 * temp.html page; a malformed URL leaves the page empty while the titles stay set.
 */
package com.ixrilio.mmpro;

import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrilio.mmpro.db.MMDbAdapter;

import java.net.MalformedURLException;

/**
 * Shows one remedies_details row: the remedy, its book and author, and the text in a page made by
 * Utils.googleTranslate.
 */
public class DisplayRemedyDetails extends CustomActivity {

	private MMDbAdapter mmDbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remedy_details_layout);
		mmDbAdapter = MMDbAdapter.getInstance(this);
		// The id is put by OnRemedyListItemClickListener or by a CompareRemedies tab intent, as
		// the tests show.
		long id = getIntent().getExtras().getLong(Constants.SELECTED_REMEDY_DETAILS_ID);
		Cursor c = mmDbAdapter.getRemedyDetails(id);
		String remedyName = c.getString(c.getColumnIndex("remedy_name"));
		String mmName = c.getString(c.getColumnIndex("materia_medica_name"));
		String author = c.getString(c.getColumnIndex("author"));
		String remedyDetails = c.getString(c.getColumnIndex("remedy_details"));
		// All four columns are copied into strings before the close, since a closed cursor can no
		// longer be read.
		c.close();
		((TextView) findViewById(R.id.remedyDetailsTitle)).setText(remedyName + " - " + mmName);
		((TextView) findViewById(R.id.materiaMedicaAuthor)).setText(author);
		MMApp.tracker.trackPageView("remedy/" + remedyName + "/" + mmName);

		WebView wv = (WebView) findViewById(R.id.remedyDetailsView);
		wv.getSettings().setDefaultFontSize(16);
		wv.getSettings().setDefaultFixedFontSize(16);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setUseWideViewPort(false);
		wv.setWebChromeClient(new MyWebChromeClient());
		wv.setWebViewClient(new WebViewClient());
		try {
			// The result is turned into a URL string for loadUrl; a MalformedURLException is only
			// printed, so the screen still opens.
			wv.loadUrl(Utils.googleTranslate(remedyDetails, this).toURL().toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
