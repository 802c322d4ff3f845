package com.ixrilio.mmpro;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.ixrilio.mmpro.db.MMDbAdapter;

/**
 * BrowseByMateriaMedica class displays the list of materia medicas 
 * on the screen.
 *
 */
public class BrowseByMateriaMedica extends CustomActivity{
	
	public static final int INSERT_ID = 1;
	
	private MMDbAdapter mmDbAdapter;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The start time is taken before super.onCreate so the reported load time also covers
    	// layout inflation and the first database query.
    	long start = System.currentTimeMillis(); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        // The adapter must be set before fillData, which queries through it.
        mmDbAdapter = MMDbAdapter.getInstance(this);
        fillData();
        
        
        // The cast binds before the division, so this is whole seconds truncated: 2999 ms reports
        // 2, and anything under 1000 ms reports 0.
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
     * Utility method to fill the data displayed in the view.
     */
    private void fillData() {
    	//Get all the materia medicas from the database
    	Cursor c = mmDbAdapter.listMateriaMedica();
    	
    	 // Start managing the database cursor 
 		startManagingCursor(c);
 		
 		//Specify the cursor columns to be displayed in the list view
 		String[] from = new String[] {"portrait",
 				"name"};
  		//Corresponding views that should display the cursor columns
 		int[] to = new int[] { R.id.mm_author_portrait, R.id.mm_name};
 		
 		// Create an adapter to bind the cursor rows with fields in the mm_list_row.xml
 		MMListAdapter materiaMedicaList = new MMListAdapter(this, R.layout.mm_list_row, c, from, to);
 		//Get the list view from the layout and add the adapter defined above
 		ListView list = (ListView) findViewById(R.id.list);
 		list.setAdapter(materiaMedicaList);
 		list.setOnItemClickListener(new OnMMListItemClickListener());
    }

	
	/**
	 * No context menu is shown for this list. 
	 */
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first. The finalizer flag set next is process-wide, not tied to
		// this activity.
		super.onDestroy();
		//Run finalizers when the process exits
		System.runFinalizersOnExit(true);
	}	
}
