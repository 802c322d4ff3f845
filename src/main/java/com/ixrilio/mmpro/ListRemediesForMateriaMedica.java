/*
 * Lists the remedies of one materia medica, whose id comes in the intent, filtered by a
 * first-letter index of buttons. onCreate builds the index, wires each button to onClick and fills
 * the list for the first index letter. onClick then releases the other buttons and refills the
 * list. A row tap opens the details and a long press opens CustomActivity's comparison menu. The
 * load time is logged in whole seconds.
 */
package com.ixrilio.mmpro;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;

import com.ixrilio.mmpro.db.MMDbAdapter;

/**
 * Lists the remedies of the selected materia medica by first letter, opening on "A" like
 * BrowseByRemedies. Each row is a remedies_details row.
 */
public class ListRemediesForMateriaMedica extends CustomActivity implements View.OnClickListener {

	private MMDbAdapter mmDbAdapter;
	private Button[] indexButtons;
	/**
	 * Kept so that every refill by letter queries the same book.
	 */
	private long materiaMedicaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long start = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_index_layout);
		mmDbAdapter = MMDbAdapter.getInstance(this);
		materiaMedicaId = getIntent().getExtras().getLong(Constants.SELECTED_MATERIA_MEDICA_ID);
		setTitle(mmDbAdapter.getMmNameByMmId(materiaMedicaId));

		indexButtons = new Utils().addIndexButtons((TableLayout) findViewById(R.id.index), this);
		for (Button indexButton : indexButtons) {
			indexButton.setOnClickListener(this);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new OnRemedyListItemClickListener(getClass().getName()));
		registerForContextMenu(list);
		fillData(Constants.indexArray[0]);

		// The elapsed milliseconds are cast to int and then divided by 1000, so 850 ms logs 0 and
		// 2300 ms logs 2.
		MMApp.tracker.trackEvent(Constants.TRACK_EVENT_LOADPAGE, Constants.TRACK_TYPE_PAGE,
				getClass().getSimpleName(), (int) (System.currentTimeMillis() - start) / 1000);
	}

	public void onClick(View v) {
		// The button's own label is the letter used both to pick out the pressed button and as the
		// index for the query.
		String selectedIndex = String.valueOf(((Button) v).getText());
		Utils.disableAllOtherIndexButtons(indexButtons, selectedIndex);
		fillData(selectedIndex);
	}

	private void fillData(String index) {
		Cursor c = mmDbAdapter.listRemediesByMateriaMedica(materiaMedicaId, index);
		startManagingCursor(c);
		ListView list = (ListView) findViewById(R.id.list);
		// A new adapter replaces the old one on each letter; an empty cursor, as for "Z" in the
		// tests, leaves the list with no rows.
		list.setAdapter(new RemedyListAdapter(this, R.layout.remedy_list_row, c,
				new String[] { "name" }, new int[] { R.id.remedy_name }));
	}
}
