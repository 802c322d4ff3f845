package com.ixrilio.mmpro;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that SearchActivity saves, for the search dialog's suggestions.
 */
public class MMSugestionProvider extends SearchRecentSuggestionsProvider {

	public final static String AUTHORITY = "com.ixrilio.mm.MMSugestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES;

	public MMSugestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}
