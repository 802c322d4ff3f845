package com.ixrilio.mmpro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;

import com.ixrilio.mmpro.db.MMDbAdapter;

/**
 * BrowseByRemedies shows all the remedies and associated 
 * materia medicas available in the database. Remedies are 
 * shown based on the ALPHABET INDEXING. 
 * Indexing buttons are actually generated in Utils class.
 *
 */
public class BrowseByRemedies extends CustomActivity implements View.OnClickListener{
	
	public static final int INSERT_ID = 1;
	
	private MMDbAdapter mmDbAdapter;
	private Button [ ] indexButtons; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The start time is taken before super.onCreate so the reported load time includes
    	// building the index buttons and loading the first letter.
    	long start = System.currentTimeMillis(); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_index_layout);
        
        mmDbAdapter = MMDbAdapter.getInstance(this);
        
        // The index buttons must exist before onClick can fire; indexButtons stays null until this
        // call.
        addIndexButtons();
        
         
        // The screen opens on "A", the first letter of the index.
        fillData("A");
        
        long loadTime = System.currentTimeMillis() - start;
         
        // log how long it took to load the page, in whole seconds
        MMApp.tracker.trackEvent(
        		Constants.TRACK_EVENT_LOADPAGE, 
        		Constants.TRACK_TYPE_PAGE, 
        		this.getClass().getSimpleName(), 
        		(int) (loadTime) / 1000
        		);
        
    }
	
	/**
	 * Add the indexing buttons on the top of the screen. 
	 * Invoke the utility methods in Utils to get each of the button.
	 */
	private void addIndexButtons(){
		
		TableLayout index = (TableLayout) this.findViewById(R.id.index);
		Utils utils = new Utils();
		indexButtons = utils.addIndexButtons(index, this);
		
		// Every index button shares this activity as its listener, so onClick assumes the view is
		// a Button.
		for(int i = 0; i < indexButtons.length; i++){
			indexButtons[i].setOnClickListener(this);
		}

	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// The button label is used directly as the listRemedies filter, so labels must be the
		// values the query expects.
		String selectedIndex = String.valueOf(((Button)v).getText());
		
		Log.d("selected index = ", selectedIndex);
		
		// The other buttons are updated before the list is reloaded for the chosen letter.
		Utils.disableAllOtherIndexButtons(indexButtons, selectedIndex);
		fillData(selectedIndex);
		
	}
	
    /**
     * Utility method to fill the data displayed in the view.
     * 
     * @param index The alphabet used to shows remedies starting with particular alphabet
     */
    private void fillData(String index) {
    	
    	// Each letter change creates a new cursor and adapter. Every cursor passed to
    	// startManagingCursor stays tied to this activity's lifecycle.
    	Cursor c = mmDbAdapter.listRemedies(index);
    	 // Start managing the database cursor 
 		startManagingCursor(c);
 		
 		//Specify the cursor columns to be mapped
 		String[] from = new String[] {"name"};
  		//Corresponding views that should display the cursor columns
 		int[] to = new int[] {R.id.remedy_name };
 		// Create an adapter to bind the cursor rows with fields in the remedy_list_row.xml
 		ListView remedyList = (ListView) findViewById(R.id.list);
 		RemedyListAdapter remedies = new RemedyListAdapter(this,R.layout.remedy_list_row, c, from, to); 
 		remedyList.setAdapter(remedies);
 		
 		//Set on item click method. 
 		remedyList.setOnItemClickListener(new OnListItemClickListener());
    }

	/**
	 * No context menu is shown for this list. 
	 */
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Run finalizers when the process exits
		System.runFinalizersOnExit(true);
	}

	private class OnListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Log.d("clicked remedy id = ", ""+id);
			Intent i = new Intent(BrowseByRemedies.this, ListMateriaMedicasForRemedy.class);
			// The clicked row's id is passed as a long extra under SELECTED_REMEDY_ID.
			i.putExtra(Constants.SELECTED_REMEDY_ID, id);
			startActivity(i);
		}
	}
}
