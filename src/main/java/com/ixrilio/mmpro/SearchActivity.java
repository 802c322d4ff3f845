/*
 * Handles a search intent by saving the query to recent suggestions and listing the remedies that
 * match it from the database, with their remedy and materia medica names. Any other intent only
 * shows the layout, with no list bound.
 */
package com.ixrilio.mmpro;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilio.mmpro.db.MMDbAdapter;

public class SearchActivity extends CustomActivity {

	private MMDbAdapter mmDbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);

		Intent intent = getIntent();
		// mmDbAdapter is set only on this path, so performSearch must not run on any other path.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			mmDbAdapter = MMDbAdapter.getInstance(this);
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					this, MMSugestionProvider.AUTHORITY,
					MMSugestionProvider.MODE);
			suggestions.saveRecentQuery(query, null);
			performSearch(query);
		}
	}

	private void performSearch(String query) {
		TextView txtView = (TextView) findViewById(R.id.search_result_title);
		txtView.setText("\"" + query + "\"");
		Cursor c = mmDbAdapter.listRemediesBySearchQuery(query);
		// The activity manages the cursor's lifecycle, so the cursor is deactivated and closed
		// along with the activity.
		startManagingCursor(c);
		String[] from = { "remedy_name", "materia_medica_name" };
		ListView list = (ListView) findViewById(R.id.search_result_list);
		list.setOnItemClickListener(new OnRemedyListItemClickListener(
				this.getClass().getName()));
		SearchListAdapter mmAdapter = new SearchListAdapter(this,
				R.layout.search_result_row, c, from, new int[] {
						R.id.search_result_remedy_name,
						R.id.search_result_materia_medica_name });
		list.setAdapter(mmAdapter);
		registerForContextMenu(list);
	}

}
