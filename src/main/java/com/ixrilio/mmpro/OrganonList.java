/*
 * Lists Organon chapters in numbered ranges. On creation it builds the index buttons through Utils
 * and shows chapters 1 to 25. Tapping an index button reads its "from-to" label, disables the
 * other index buttons and reloads the list for that range. Tapping a chapter opens
 * ShowAphorismActivity with that row's id.
 */
package com.ixrilio.mmpro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;

import com.ixrilio.mmpro.db.MMDbAdapter;

public class OrganonList extends CustomActivity implements View.OnClickListener{
	private MMDbAdapter mmDbAdapter;
	private Button[] indexButtons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_index_layout);
		mmDbAdapter = MMDbAdapter.getInstance(this);
		addIndexButtons();
		fillData(1, 25);
	}
	
	
	private void addIndexButtons(){
		TableLayout index = (TableLayout)findViewById(R.id.index);
		Utils utils = new Utils();
		indexButtons = utils.addNumberIndexButtons(index, this);
		for( int i = 0 ; i< indexButtons.length; ++i){
			indexButtons[i].setOnClickListener(this);
		}
	}
	
	public void onClick(View v) {
		
		String selectedIndex = String.valueOf(((Button)v).getText());
		Log.d("selected index = ",selectedIndex);
		// A label such as "26-50" splits into "26" and "50", which become the inclusive range
		// passed to fillData.
		String[] range = selectedIndex.split("-");
		Utils.disableAllOtherIndexButtons(indexButtons, selectedIndex);
		fillData(Long.parseLong(range[0]), Long.parseLong(range[1]));
	}
	
	/**
	 * Builds a fresh cursor and adapter on every call, replacing the list's previous adapter.
	 * startManagingCursor ties each cursor to the activity lifecycle so the activity closes it.
	 */
	private void fillData(long indexFrom, long indexTo) {
		// Get the chapters in the given range from the database and create the item list

		Cursor c = mmDbAdapter.getOrganonChapters(indexFrom, indexTo);
 		startManagingCursor(c);
 		String[] from = new String[] { "chapter" };
 		// Maps the chapter column onto the aphorism_id view in each aphorisms_list_row.
 		int[] to = new int[] { R.id.aphorism_id };
 		ListView chapterList= (ListView)findViewById(R.id.list);
 		RemedyListAdapter chapters= new RemedyListAdapter(this, R.layout.aphorisms_list_row, c,from, to);
 		chapterList.setAdapter(chapters); 
 		chapterList.setOnItemClickListener(new OnListItemClickListener());		
	}
	
	private class OnListItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d("clicked aphorism id = ",""+id);
			Intent i = new Intent(OrganonList.this, ShowAphorismActivity.class);
			// id is the cursor row id that the adapter reports for the tapped position.
			i.putExtra(Constants.SELECTED_APHORISM,id);
			startActivity(i);
		}
	}

}
