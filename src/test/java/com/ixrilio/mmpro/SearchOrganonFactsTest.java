package com.ixrilio.mmpro;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixrilio.mmpro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchOrganonFactsTest {

	private MateriaMedica menu;

	@Before
	public void setUp() throws Exception {
		newDevice(500);
		menu = startMenu();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The search dialog's part: the ACTION_SEARCH intent to the app's searchable activity. */
	private SearchActivity search(String query) throws Exception {
		Intent intent = new Intent(Intent.ACTION_SEARCH).setPackage(menu.getPackageName())
				.putExtra(SearchManager.QUERY, query);
		ActivityInfo searchable = menu.getPackageManager().resolveActivity(intent, PackageManager.GET_META_DATA).activityInfo;
		assertEquals(SearchActivity.class.getName(), searchable.name);
		assertEquals(R.xml.searchable, searchable.metaData.getInt("android.app.searchable"));
		return Robolectric.buildActivity(SearchActivity.class, intent.setClassName(menu, searchable.name)).setup().get();
	}

	@Test
	public void searchFindsRemedyTextsAndSavesTheQuery() throws Exception {
		menu.findViewById(R.id.Button04).findViewById(R.id.glass_button_image).performClick();
		SearchActivity results = search("throbbing");
		assertEquals("\"throbbing\"", text(results, R.id.search_result_title));
		ListView list = (ListView) results.findViewById(R.id.search_result_list);
		assertEquals(2, list.getCount());
		shadowOf(list).populateItems();
		assertEquals("Belladonna", ((TextView) list.getChildAt(0).findViewById(R.id.search_result_remedy_name)).getText().toString());
		tapRow(list, 0);
		DisplayRemedyDetails details = follow(results, DisplayRemedyDetails.class);
		assertTrue(text(details, R.id.remedyDetailsTitle).startsWith("Belladonna - "));
		Uri suggestions = Uri.parse("content://" + MMSugestionProvider.AUTHORITY + "/suggestions");
		waitFor("the saved query", 5000, () -> {
			try (Cursor c = menu.getContentResolver().query(suggestions, null, "query = ?", new String[] { "throbbing" }, null)) {
				return c != null && c.getCount() == 1;
			}
		});
	}

	@Test
	public void searchWithoutMatchShowsAnEmptyList() throws Exception {
		SearchActivity results = search("nosuchword");
		assertEquals("\"nosuchword\"", text(results, R.id.search_result_title));
		assertEquals(0, ((ListView) results.findViewById(R.id.search_result_list)).getCount());
	}

	@Test
	public void organonListsAphorismsByRangeAndOpensOne() throws Exception {
		menu.findViewById(R.id.organon_button_id).findViewById(R.id.glass_button_image).performClick();
		OrganonList organon = follow(menu, OrganonList.class);
		ListView list = (ListView) organon.findViewById(R.id.list);
		assertEquals(5, list.getCount());
		TableLayout index = (TableLayout) organon.findViewById(R.id.index);
		Button second = (Button) ((TableRow) index.getChildAt(0)).getChildAt(1);
		Button third = (Button) ((TableRow) index.getChildAt(0)).getChildAt(2);
		Button last = (Button) ((TableRow) index.getChildAt(1)).getChildAt(4);
		assertEquals("31-60", second.getText().toString());
		assertEquals("271-300", last.getText().toString());
		second.performClick();
		assertEquals(3, list.getCount());
		third.performClick();
		assertEquals(0, list.getCount());
		second.performClick();
		tapRow(list, 1);
		ShowAphorismActivity aphorism = follow(organon, ShowAphorismActivity.class);
		assertEquals("Aphorism - 32", text(aphorism, R.id.aphorism_chapter_name));
		assertTrue(shadowOf((WebView) aphorism.findViewById(R.id.aphorism_content)).getLastLoadedUrl().endsWith("temp.html"));
	}

	@Test
	public void factsShowARandomMessageWithTypeAndAuthorAndNextShowsAnother() throws Exception {
		menu.findViewById(R.id.facts_button_id).findViewById(R.id.glass_button_image).performClick();
		FactsAboutHomeo facts = follow(menu, FactsAboutHomeo.class);
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < 40; i++) {
			String type = text(facts, R.id.activityTitle);
			String fact = text(facts, R.id.facts_view);
			assertTrue(type, type.equals("Fact") || type.equals("Quote"));
			assertTrue(fact, fact.endsWith("- History") || fact.endsWith("- Samuel Hahnemann"));
			seen.add(fact);
			facts.findViewById(R.id.next).performClick();
		}
		assertTrue(seen.size() > 1);
	}
}
