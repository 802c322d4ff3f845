/*
 * Tests the main menu on a licensed, fresh device. It covers the initialising progress dialog and
 * the seven labelled buttons, the screen each button starts, the exit button and back, the warning
 * when storage is too small for the database, and extracting the zipped database into the external
 * cache. It also checks that an onClick named in attributes reaches an MMImageButton's image.
 * setUp resets the singletons and registers 500 MB free before each test.
 */
package com.ixrilio.mmpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.ixrilio.mmpro.db.MMDbAdapter;
import com.ixrilio.mmpro.ui.MMImageButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ixrilio.mmpro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() throws Exception {
		newDevice(500);
	}

	@Test
	public void licensedStartExtractsTheDatabaseAndShowsSevenButtons() throws Exception {
		licensed();
		MateriaMedica menu = Robolectric.setupActivity(MateriaMedica.class);
		// Right after setup, the latest dialog is the progress alert shown while the database is
		// extracted.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("Please wait while the application is being initialized",
				shadowOf((AlertDialog) progress).getMessage().toString());
		// Waits up to ten seconds, so the test also covers the background extraction finishing.
		waitFor("the database", 10000, () -> !progress.isShowing());
		// ids and labels are parallel arrays: the button at position i of one must show the text
		// at position i of the other, so Button03 shows "Exit".
		int[] ids = { R.id.Button01, R.id.Button02, R.id.Button04, R.id.facts_button_id, R.id.organon_button_id,
				R.id.video_lectures_button_id, R.id.Button03 };
		String[] labels = { "Browse by Materia Medica", "Browse by Remedy", "Search Remedies",
				"Facts about Homeopathy", "Organon of Medicine", "Lectures on Homeopathy", "Exit" };
		for (int i = 0; i < ids.length; i++) {
			MMImageButton button = (MMImageButton) menu.findViewById(ids[i]);
			assertEquals(labels[i], ((TextView) button.findViewById(R.id.glass_button_text)).getText().toString());
		}
	}

	private static void tap(MateriaMedica menu, int buttonId) {
		// The click goes to the glass image inside the compound button, because only that child
		// takes clicks.
		menu.findViewById(buttonId).findViewById(R.id.glass_button_image).performClick();
	}

	@Test
	public void menuButtonsStartTheirScreens() throws Exception {
		MateriaMedica menu = startMenu();
		Object[][] targets = { { R.id.Button01, BrowseByMateriaMedica.class }, { R.id.Button02, BrowseByRemedies.class },
				{ R.id.facts_button_id, FactsAboutHomeo.class }, { R.id.organon_button_id, OrganonList.class },
				{ R.id.video_lectures_button_id, Playlists.class } };
		// getNextStartedActivity also removes the intent it returns, so each pass sees only the
		// start caused by its own tap.
		for (Object[] target : targets) {
			tap(menu, (Integer) target[0]);
			assertEquals(((Class<?>) target[1]).getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// Only the image takes clicks: a tap on the label starts nothing.
		menu.findViewById(R.id.Button01).findViewById(R.id.glass_button_text).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void exitButtonAndBackFinishTheMenu() throws Exception {
		MateriaMedica menu = startMenu();
		tap(menu, R.id.Button03);
		assertTrue(menu.isFinishing());
		// A second activity is needed because the first is already finishing after Exit.
		MateriaMedica again = Robolectric.setupActivity(MateriaMedica.class);
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	@Test
	public void lowStorageWarnsThatTheDatabaseCannotBeCreated() throws Exception {
		// Only 10 MB free, which the warning title reports as "Available storage = 10".
		newDevice(10);
		// Cleared so that the final wait can tell when the start has run past the database that
		// failed.
		YoutubeVideoDownloader.dbAdapter = null;
		licensed();
		Robolectric.setupActivity(MateriaMedica.class);
		waitFor("the warning", 10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()
						.startsWith("Problem while creating the database"));
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertTrue(shadowOf(warning).getTitle().toString().contains("Available storage = 10"));
		// The start goes on past the database that could not be made, instead of dying on it.
		waitFor("the start to finish", 5000, () -> YoutubeVideoDownloader.dbAdapter != null);
	}

	@Test
	public void databaseIsExtractedOnceAndAgainWhenEmpty() throws Exception {
		startMenu();
		File db = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "db/1.0/materia_medica.zip");
		assertTrue(db.length() > 0);
		// Truncating the zip to zero bytes leaves an empty copy that the next start must replace.
		new FileOutputStream(db).close();
		// Resetting the singletons makes the next start act like a new process over the same
		// files.
		newDevice(500);
		startMenu();
		assertTrue("an empty file is extracted again", db.length() > 0);
		// Row id 3 reading "Belladonna" shows that the database extracted again can be queried,
		// not merely that the file exists.
		assertEquals("Belladonna", MMDbAdapter.getInstance(RuntimeEnvironment.getApplication()).getRemedyNameById(3));

		// After an update, the old version's database goes with the rest of the cache.
		File old = new File(db.getParentFile().getParentFile(), "0.9");
		// Moving db/1.0 to db/0.9 leaves a database directory of an older version beside the
		// cache.
		assertTrue(db.getParentFile().renameTo(old));
		newDevice(500);
		startMenu();
		assertFalse(old.exists());
		assertTrue(db.length() > 0);
	}

	/** A host that declares its handler, as a layout's android:onClick names it. */
	public static class Host extends ContextThemeWrapper {
		/**
		 * Counts calls to pressed, so one click must leave exactly 1.
		 */
		int presses;

		public Host() {
			super(RuntimeEnvironment.getApplication(), android.R.style.Theme);
		}

		public void pressed(View image) {
			presses++;
		}
	}

	@Test
	public void aDeclaredClickHandlerTakesTheImagesClicks() throws Exception {
		Host host = new Host();
		// The attribute set names "pressed" as onClick, as a layout would, and the host is the
		// view's context.
		MMImageButton button = new MMImageButton(host,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.onClick, "pressed").build());
		button.findViewById(R.id.glass_button_image).performClick();
		assertEquals(1, host.presses);
	}
}
