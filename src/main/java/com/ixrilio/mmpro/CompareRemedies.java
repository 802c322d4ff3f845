package com.ixrilio.mmpro;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixrilio.mmpro.db.MMDbAdapter;

/**
 * CompareRemedies class is actually used to compare the remedies.
 * Multiple remedies are loaded into different tabs and the first tab 
 * is selected by default. 
 * 
 *
 */
public class CompareRemedies extends TabActivity {
  
    MMDbAdapter mmDbAdapter = null;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The start time is taken before super.onCreate so the reported load time covers all tab
    	// setup.
    	long start = System.currentTimeMillis(); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);
        TabHost tabHost = getTabHost();
        TabHost.TabSpec tabspec = null;
        // setup() must run before any addTab call.
        tabHost.setup();
                
        mmDbAdapter = MMDbAdapter.getInstance(this);
        
        //Get compare list IDs from the preferences.  
        SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, 0);
        // The default "" when nothing is stored is treated below as an empty list.
        String compareList = settings.getString(Constants.COMPARE_LIST_KEY, "");
        Log.d("Compare List", compareList);
        
        // The list is comma-separated ids. "3,7" gives ["3","7"], "3,7," gives ["3","7"] because
        // trailing empties are dropped, and "" gives [""].
        String[] token = compareList.split(",");
        
        for (String itr : token) {
        	Log.d("itr value=..",itr+"..");
        	
        	// This skips empty tokens, such as the leading one in ",3".
        	if(!itr.equals("")){
	        	
	        	// Every non-empty token must be a decimal long.
	        	long remedyDetailsId = Long.parseLong(itr);
				
				// Get remedy details for the ID.
				Cursor c = mmDbAdapter.getRemedyDetails(remedyDetailsId);
				  
		        // move to the first row (there should be only one)
		        c.moveToFirst();
		        
		        // get the remedy name, materia medica name and remedy details columns 
		        String remedyName = c.getString(c.getColumnIndex("remedy_name"));
		        String mmName = c.getString(c.getColumnIndex("materia_medica_name"));
		        String remedyDetails = c.getString(c.getColumnIndex("remedy_details"));
		        c.close();
		        
				// The tab tag is the remedy details id as text.
				tabspec = tabHost.newTabSpec(""+remedyDetailsId);
				 
				//Set the tab name as remedy details name
		        tabspec.setIndicator(getTabLabel(remedyName, mmName));
		        Intent i = new Intent(this,  DisplayRemedyDetails.class);
		        // The id goes as a long. CALLING_CLASS carries this class's full name.
		        i.putExtra(Constants.SELECTED_REMEDY_DETAILS_ID, remedyDetailsId );
		        i.putExtra(Constants.CALLING_CLASS, this.getClass().getName());
		        					
		        tabspec.setContent(i);
		        tabHost.addTab(tabspec);
	        }
        }
        
        
        Log.d("Token Length = ", token.length+"");
        
        //Show a single message tab when the compare list is empty
        if(token.length == 1 && token[0].equals("")){
        	// Only a stored value of exactly "" reaches here, since it splits to the single token
        	// "".
        	tabspec = tabHost.newTabSpec("1");
        	tabspec.setIndicator("Comparision List is Empty");
        	tabspec.setContent(new TabHost.TabContentFactory(){

        		@Override
	              public View createTabContent(String tabContentId) {
	                  // TabHost calls this factory only when the tab's content is first needed.
	                  WebView wv = new WebView(CompareRemedies.this);
	                  wv.getSettings().setDefaultFontSize(16);
	                  wv.getSettings().setDefaultFixedFontSize(16);
	                  wv.getSettings().setBuiltInZoomControls(true);
	                  // The string resource is loaded as HTML, so any markup in it is rendered.
	                  wv.loadData(getString(R.string.please_add_remedies_to_the_comparison_list_by_long_clicking_on_the_remedy), "text/html", "utf-8");
	                  return wv;
	              
        		}
        	});	 
        	tabHost.addTab(tabspec);
        }
        
        
       
        // Tab 0 is the first id in stored order, or the message tab when the list is empty.
        tabHost.setCurrentTab(0);
        long loadTime = System.currentTimeMillis() - start;
        // log how long it took to load the page, in whole seconds
        MMApp.tracker.trackEvent(
        		Constants.TRACK_EVENT_LOADPAGE, 
        		Constants.TRACK_TYPE_PAGE, 
        		this.getClass().getSimpleName(), 
        		(int) (loadTime) / 1000
        		);
        
    }
    
    private View getTabLabel(String remedyName, String materiaMedicaName){
    	
    	// The view is inflated with no parent, so layout params on tab_label's root are not
    	// applied.
    	View tabLabelView = LayoutInflater.from(this).inflate(R.layout.tab_label, null);
    	
    	//Set the remedy name in the first part of the tab label
    	TextView remedyNameTextView = (TextView)tabLabelView.findViewById(R.id.tab_remedy_name_id);
    	remedyNameTextView.setText(remedyName);
    
    	
    	//Set the materia medica name in the second part of the tab label
    	TextView mmNameTextView = (TextView)tabLabelView.findViewById(R.id.tab_mm_name_id);
    	mmNameTextView.setText(materiaMedicaName);
    	
    	
    	return tabLabelView;
    
    }
}
