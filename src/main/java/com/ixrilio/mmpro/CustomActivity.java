package com.ixrilio.mmpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;

/**
 * Base of the screens: the warning dialog and the comparison list's context menu on remedy rows.
 */
public class CustomActivity extends Activity {

	public static final int ADD_TO_COMPARISION_ID = 1;
	public static final int COMPARE_REMEDIES_NOW_ID = 2;
	public static final int CLEAR_COMPARISION_LIST_ID = 3;

	/**
	 * Shows an alert with an OK button on the main thread, whichever thread calls it.
	 */
	public static void showWarningDialog(final Context ctx, final String title, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(ctx)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton("OK", null)
						.show();
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, ADD_TO_COMPARISION_ID, 0, R.string.add_to_comparision);
		menu.add(0, COMPARE_REMEDIES_NOW_ID, 0, R.string.compare_remedies_now);
		menu.add(0, CLEAR_COMPARISION_LIST_ID, 0, R.string.clear_comparision_list);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, 0);
		switch (item.getItemId()) {
		case ADD_TO_COMPARISION_ID:
			// The row id is a remedies_details rowid; CompareRemedies splits the list on commas.
			long id = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
			String compareList = settings.getString(Constants.COMPARE_LIST_KEY, "");
			settings.edit().putString(Constants.COMPARE_LIST_KEY, compareList + id + ",").commit();
			return true;
		case COMPARE_REMEDIES_NOW_ID:
			startActivity(new Intent(this, CompareRemedies.class));
			return true;
		case CLEAR_COMPARISION_LIST_ID:
			settings.edit().putString(Constants.COMPARE_LIST_KEY, "").commit();
			return true;
		}
		return super.onContextItemSelected(item);
	}
}
