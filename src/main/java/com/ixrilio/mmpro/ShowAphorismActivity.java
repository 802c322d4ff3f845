/*
 * Shows one aphorism. The id in the intent extras selects its chapter and content from the
 * database. The chapter becomes the title and a tracked page view, and the content, wrapped with
 * the translation script, is written to a local HTML file that a WebView loads.
 */
package com.ixrilio.mmpro;

import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrilio.mmpro.db.MMDbAdapter;

import java.net.MalformedURLException;

public class ShowAphorismActivity extends CustomActivity {

	private MMDbAdapter mmDbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aphorism_layout);
		mmDbAdapter = MMDbAdapter.getInstance(this);
		long id = getIntent().getExtras().getLong(
				Constants.SELECTED_APHORISM);
		Cursor c = mmDbAdapter.getContentForAphorism(id);
		// The cursor must already be positioned on a row, since nothing moves it before these
		// reads.
		final String chapter = c.getString(c.getColumnIndex("chapter"));
		final String content = c.getString(c.getColumnIndex("content"));
		c.close();
		((TextView) findViewById(R.id.aphorism_chapter_name)).setText(chapter);
		MMApp.tracker.trackPageView("organon/"+chapter);
		WebView wv = (WebView) findViewById(R.id.aphorism_content);
		wv.getSettings().setDefaultFontSize(16);
		wv.getSettings().setDefaultFixedFontSize(16);
		wv.getSettings().setBuiltInZoomControls(true);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setUseWideViewPort(false);
		wv.setWebChromeClient(new MyWebChromeClient());
		// Returning false lets the WebView load every link itself, so navigation stays inside this
		// view.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});

		try {
			// googleTranslate writes the page into the external cache, and its File is turned into
			// a file URL to load.
			wv.loadUrl(Utils.googleTranslate(content, this).toURL().toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

}
