/*
 * Walks the remedy screens with the bundled database after a licensed start. It follows book to
 * remedies to details and remedy to books to details, checks the page written for the WebView and
 * the letter index, and builds a comparison list through the rows' context menu, then shows it as
 * CompareRemedies tabs. Each next screen is built from the intent its predecessor started, through
 * follow. Expected names, counts and ids come from that database: the first of three books lists
 * two remedies under A, with row ids 1 and 4.
 */
package com.ixrilio.mmpro;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import static com.ixrilio.mmpro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemedyScreensTest {

	@Before
	public void setUp() throws Exception {
		newDevice(500);
	}

	/**
	 * Populating first lays out the item views, so getChildAt returns the row and not null.
	 */
	private static String rowText(ListView list, int position, int textId) {
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
	}

	/**
	 * Reads the stored comparison string, which is null when it was never written.
	 */
	private static String compareList() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(Constants.COMPARE_LIST_KEY, null);
	}

	/** Long-presses the row and picks the context menu's item, as a user would. */
	private static void contextMenu(ListView list, int position, int item) {
		shadowOf(list).populateItems();
		// The long press opens CustomActivity's context menu, shown as a dialog whose list holds
		// three items: 0 adds, 1 compares, 2 clears.
		assertTrue(list.getChildAt(position).performLongClick());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, menu.getListView().getCount());
		shadowOf(menu).clickOnItem(item);
	}

	/**
	 * Shared path of two tests: the menu, its first button, and the first of the three books,
	 * ending on that book's remedy list.
	 */
	private static ListRemediesForMateriaMedica firstBook() throws Exception {
		MateriaMedica menu = startMenu();
		menu.findViewById(R.id.Button01).findViewById(R.id.glass_button_image).performClick();
		BrowseByMateriaMedica books = follow(menu, BrowseByMateriaMedica.class);
		ListView list = (ListView) books.findViewById(R.id.list);
		assertEquals(3, list.getCount());
		assertEquals("Pocket Manual of Homoeopathic Materia Medica", rowText(list, 0, R.id.mm_name));
		tapRow(list, 0);
		return follow(books, ListRemediesForMateriaMedica.class);
	}

	@Test
	public void browseByBookThenRemedyOpensItsText() throws Exception {
		ListRemediesForMateriaMedica remedies = firstBook();
		assertEquals("Pocket Manual of Homoeopathic Materia Medica", remedies.getTitle().toString());
		ListView list = (ListView) remedies.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		assertEquals("Arnica montana", rowText(list, 1, R.id.remedy_name));
		tapRow(list, 1);
		DisplayRemedyDetails details = follow(remedies, DisplayRemedyDetails.class);
		assertEquals("Arnica montana - Pocket Manual of Homoeopathic Materia Medica",
				((TextView) details.findViewById(R.id.remedyDetailsTitle)).getText().toString());
	}

	@Test
	public void browseByRemedyThenBookOpensItsText() throws Exception {
		MateriaMedica menu = startMenu();
		menu.findViewById(R.id.Button02).findViewById(R.id.glass_button_image).performClick();
		BrowseByRemedies remedies = follow(menu, BrowseByRemedies.class);
		ListView list = (ListView) remedies.findViewById(R.id.list);
		assertEquals("Aconitum napellus", rowText(list, 0, R.id.remedy_name));
		tapRow(list, 0);
		ListMateriaMedicasForRemedy books = follow(remedies, ListMateriaMedicasForRemedy.class);
		// The title is the string resource's prefix followed by the name that getRemedyNameById
		// returns.
		assertEquals("Materia Medica for Aconitum napellus", books.getTitle().toString());
		ListView bookList = (ListView) books.findViewById(R.id.list);
		assertEquals(3, bookList.getCount());
		// Row 1 of the three books for Aconitum napellus is Keynotes and Characteristics.
		tapRow(bookList, 1);
		DisplayRemedyDetails details = follow(books, DisplayRemedyDetails.class);
		assertEquals("Aconitum napellus - Keynotes and Characteristics",
				((TextView) details.findViewById(R.id.remedyDetailsTitle)).getText().toString());
	}

	@Test
	public void remedyDetailsShowAuthorAndTextInTheTranslatePage() throws Exception {
		startMenu();
		DisplayRemedyDetails details = Robolectric.buildActivity(DisplayRemedyDetails.class,
				new android.content.Intent().putExtra(Constants.SELECTED_REMEDY_DETAILS_ID, 6L)).setup().get();
		assertEquals("William Boericke", ((TextView) details.findViewById(R.id.materiaMedicaAuthor)).getText().toString());
		WebView page = (WebView) details.findViewById(R.id.remedyDetailsView);
		String url = shadowOf(page).getLastLoadedUrl();
		// The loaded URL points at temp.html on disk, so the test can read the page back.
		assertTrue(url, url.startsWith("file:") && url.endsWith("/temp.html"));
		String html = new String(Files.readAllBytes(new File(new java.net.URI(url)).toPath()), "UTF-8");
		assertTrue(html.startsWith("<html><head>"));
		assertTrue(html.contains("google_translate_element"));
		// The page starts with a head that holds the translate element and ends with the remedy
		// text as a single paragraph.
		assertTrue(html.endsWith("<p>Heat, redness, throbbing and burning. Sudden violent symptoms, dilated pupils.</p>"));

		// A page file that cannot be written leaves the page empty, not the screen crashed.
		File file = new File(new java.net.URI(url));
		file.delete();
		// A directory in place of the file makes writing the page fail, and the screen must still
		// set up.
		file.mkdir();
		Robolectric.buildActivity(DisplayRemedyDetails.class,
				new android.content.Intent().putExtra(Constants.SELECTED_REMEDY_DETAILS_ID, 6L)).setup();
	}

	@Test
	public void letterIndexListsRemediesByFirstLetterAndAnEmptyLetterShowsNone() throws Exception {
		ListRemediesForMateriaMedica remedies = firstBook();
		ListView list = (ListView) remedies.findViewById(R.id.list);
		android.widget.TableLayout index = (android.widget.TableLayout) remedies.findViewById(R.id.index);
		// The index has two table rows: N is first and Z is at position 12 of the second row.
		assertEquals(2, index.getChildCount());
		Button a = (Button) ((android.widget.TableRow) index.getChildAt(0)).getChildAt(0);
		Button b = (Button) ((android.widget.TableRow) index.getChildAt(0)).getChildAt(1);
		Button n = (Button) ((android.widget.TableRow) index.getChildAt(1)).getChildAt(0);
		Button z = (Button) ((android.widget.TableRow) index.getChildAt(1)).getChildAt(12);
		assertEquals("A", a.getText().toString());
		assertEquals("N", n.getText().toString());
		assertEquals("Z", z.getText().toString());
		a.performClick();
		b.performClick();
		// Pressing B unchecks A through Utils.disableAllOtherIndexButtons, so only one letter
		// stays checked.
		assertFalse("the other letters are released", ((ToggleButton) a).isChecked());
		assertTrue(((ToggleButton) b).isChecked());
		assertEquals(2, list.getCount());
		assertEquals("Belladonna", rowText(list, 0, R.id.remedy_name));
		// No remedy of this book starts with Z, so the list is emptied rather than left showing B.
		z.performClick();
		assertEquals(0, list.getCount());
	}

	@Test
	public void comparisonListAddsComparesAndClears() throws Exception {
		ListRemediesForMateriaMedica remedies = firstBook();
		ListView list = (ListView) remedies.findViewById(R.id.list);
		// Adding rows 0 and 1 appends their ids 1 and 4, each followed by a comma, which gives
		// "1,4,".
		contextMenu(list, 0, 0);
		contextMenu(list, 1, 0);
		assertEquals("1,4,", compareList());
		contextMenu(list, 0, 1);
		// Compare starts CompareRemedies, whose tabs are tagged with the stored ids; the first is
		// current, and each tab's intent opens its id in DisplayRemedyDetails.
		CompareRemedies compare = follow(remedies, CompareRemedies.class);
		ShadowTabHost tabs = shadowOf(compare.getTabHost());
		assertEquals("1", tabs.getCurrentTabSpec().getTag());
		ShadowTabHost.ShadowTabSpec second = shadowOf(tabs.getSpecByTag("4"));
		assertEquals("Arnica montana", ((TextView) second.getIndicatorAsView()
				.findViewById(R.id.tab_remedy_name_id)).getText().toString());
		assertEquals(4L, second.getContentAsIntent().getLongExtra(Constants.SELECTED_REMEDY_DETAILS_ID, 0));
		assertEquals(DisplayRemedyDetails.class.getName(), second.getContentAsIntent().getComponent().getClassName());
		// Clear stores an empty string, not null, so compareList returns "".
		contextMenu(list, 0, 2);
		assertEquals("", compareList());
		tabs = shadowOf(Robolectric.setupActivity(CompareRemedies.class).getTabHost());
		assertEquals("1", tabs.getCurrentTabSpec().getTag());
		// With an empty list, CompareRemedies still makes one tab tagged "1", labelled as empty.
		assertEquals("Comparision List is Empty", shadowOf(tabs.getSpecByTag("1")).getIndicatorLabel());
	}

	@Test
	public void compareRemediesSkipsEmptyEntriesOfTheStoredList() throws Exception {
		startMenu();
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(Constants.COMPARE_LIST_KEY, ",6,8,").commit();
		ShadowTabHost tabs = shadowOf(Robolectric.setupActivity(CompareRemedies.class).getTabHost());
		assertEquals("6", tabs.getCurrentTabSpec().getTag());
		assertNotNull(tabs.getSpecByTag("8"));
		// No tab carries an empty tag, so the empty entry was skipped.
		assertNull(tabs.getSpecByTag(""));
	}
}
