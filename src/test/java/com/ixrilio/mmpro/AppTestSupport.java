package com.ixrilio.mmpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.ixrilio.mmpro.db.DataBaseHelper;
import com.ixrilio.mmpro.db.MMDbAdapter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's part and the system's part that the app's tests share. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	/** A new device: the process-wide singletons go, and the external storage has freeMb free. */
	static void newDevice(int freeMb) throws Exception {
		setStatic(MMDbAdapter.class, "instance", null);
		setStatic(DataBaseHelper.class, "instance", null);
		setStatic(YoutubeVideoDownloader.class, "instance", null);
		setStatic(Playlists.class, "playlistAdapter", null);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, freeMb * 256, freeMb * 256);
	}

	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** What an earlier check that allowed the licence leaves behind. */
	static void licensed() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(Constants.IS_USER_AUTHORISED, true).commit();
	}

	/** Runs the main looper until the condition holds, or fails after timeoutMs. */
	static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** A licensed start: the main menu once its progress dialog has closed. */
	static MateriaMedica startMenu() throws Exception {
		licensed();
		MateriaMedica menu = Robolectric.setupActivity(MateriaMedica.class);
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor("the database", 10000, () -> !progress.isShowing());
		return menu;
	}

	/** Starts the activity that the last one started, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Taps row position of the list, with its item view laid out as on screen. */
	static void tapRow(ListView list, int position) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}
}
