/*
 * Draws a random display message from the database when the screen opens and again on each Next
 * press. It puts the message type in the title, the message with its author below it in the body,
 * and logs a page view under the type.
 */
package com.ixrilio.mmpro;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrilio.mmpro.db.MMDbAdapter;

/**
 * Shows a random display message with its type and author; Next shows another.
 */
public class FactsAboutHomeo extends CustomActivity {

	private MMDbAdapter mmDbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facts_about_homeopathy);
		mmDbAdapter = MMDbAdapter.getInstance(this);
		showRandomMessage();
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showRandomMessage();
			}
		});
	}

	/**
	 * Each call runs a fresh query and closes its cursor after reading, so repeated Next presses
	 * keep no cursor open. A message "X" by "Y" shows as "X", a blank line, then "- Y".
	 */
	private void showRandomMessage() {
		Cursor c = mmDbAdapter.getDisplayMessageRandom();
		String type = c.getString(c.getColumnIndex("display_type_name"));
		String message = c.getString(c.getColumnIndex("display_message"));
		String author = c.getString(c.getColumnIndex("author"));
		c.close();
		((TextView) findViewById(R.id.activityTitle)).setText(type);
		((TextView) findViewById(R.id.facts_view)).setText(message + "\n\n- " + author);
		MMApp.tracker.trackPageView("facts/" + type);
	}
}
