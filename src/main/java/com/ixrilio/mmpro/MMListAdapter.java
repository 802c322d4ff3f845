/*
 * Binds the given cursor columns to views of a row layout, with SimpleCursorAdapter's plain
 * behaviour and nothing added.
 */
package com.ixrilio.mmpro;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

public class MMListAdapter extends SimpleCursorAdapter {

	public MMListAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	}
}
