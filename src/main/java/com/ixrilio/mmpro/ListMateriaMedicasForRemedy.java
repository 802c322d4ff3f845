package com.ixrilio.mmpro;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.ixrilio.mmpro.db.MMDbAdapter;

/**
 * Lists the materia medicas that hold a text for the selected remedy. Each row is a
 * remedies_details row, so it opens the details and can be added to the comparison list.
 */
public class ListMateriaMedicasForRemedy extends CustomActivity {

	private MMDbAdapter mmDbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long start = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		mmDbAdapter = MMDbAdapter.getInstance(this);
		long remedyId = getIntent().getExtras().getLong(Constants.SELECTED_REMEDY_ID);
		setTitle(getString(R.string.list_of_materia_medica_for_) + mmDbAdapter.getRemedyNameById(remedyId));

		Cursor c = mmDbAdapter.listMateriaMedicaByRemedy(remedyId);
		startManagingCursor(c);
		String[] from = new String[] { "portrait", "name" };
		int[] to = new int[] { R.id.mm_author_portrait, R.id.mm_name };
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new MMListAdapter(this, R.layout.mm_list_row, c, from, to));
		list.setOnItemClickListener(new OnRemedyListItemClickListener(getClass().getName()));
		registerForContextMenu(list);

		MMApp.tracker.trackEvent(Constants.TRACK_EVENT_LOADPAGE, Constants.TRACK_TYPE_PAGE,
				getClass().getSimpleName(), (int) (System.currentTimeMillis() - start) / 1000);
	}
}
