/*
 * Turns a tap on a remedy row into a start of DisplayRemedyDetails. It passes the row id, read as
 * a remedies_details id, and the class name given when the listener was built.
 */
package com.ixrilio.mmpro;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the details of the tapped remedies_details row.
 */
public class OnRemedyListItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Fixed at construction; the list screens pass their own class name.
	 */
	private final String callingClass;

	public OnRemedyListItemClickListener(String callingClass) {
		this.callingClass = callingClass;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Context ctx = parent.getContext();
		Intent i = new Intent(ctx, DisplayRemedyDetails.class);
		i.putExtra(Constants.SELECTED_REMEDY_DETAILS_ID, id);
		i.putExtra(Constants.CALLING_CLASS, callingClass);
		ctx.startActivity(i);
	}
}
