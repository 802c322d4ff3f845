/*
 * Helpers for building index button grids, checking free external storage, writing an HTML page
 * for a WebView, and finding cache directories. Each index builder inflates toggle buttons into
 * two new table rows and returns them in row order. disableAllOtherIndexButtons then unchecks
 * every button whose text differs from the clicked one.
 */
package com.ixrilio.mmpro;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class Utils {

	/*
	 * adds buttons at the end of the parent table layout, organizes buttons in
	 * 2 rows and returns the array of Buttons
	 */
	public Button[] addIndexButtons(TableLayout index, Context ctx) {
		Button btn;
		LayoutInflater li;
		TableRow tr;
		li = LayoutInflater.from(ctx);
		char alphabet = 'A';
		// The 26 slots are filled as j + i * 13, so row 0 gets A to M and row 1 gets N to Z.
		Button arrayOfButtons[] = new Button[26];
		for (int i = 0; i < 2; i++) {
			tr = new TableRow(ctx);
			index.addView(tr);
			for (int j = 0; j < 13; j++) {
				// custom_button must inflate to a ToggleButton, since the casts below require it.
				btn = (Button) li.inflate(R.layout.custom_button, null);
				arrayOfButtons[j + i * 13] = btn;
				btn.setTextColor(0xffffffff);
				btn.setGravity(Gravity.CENTER);
				btn.setPadding(2, 0, 2, 0);
				((ToggleButton) btn).setTextOn(String.valueOf(alphabet));
				((ToggleButton) btn).setTextOff(String.valueOf(alphabet));
				btn.setText(String.valueOf(alphabet));
				Log.d("button text = ", String.valueOf(alphabet));
				tr.setPadding(0, 2, 0, 0);
				tr.addView(btn);
				alphabet++;
			}
		}

		return arrayOfButtons;
	}

	public static long getAvailableSpaceOnSDCard() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast to long before multiplying keeps the byte count from overflowing int. For
		// example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, which integer
		// division turns into 3906 MB.
		long megAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks() / (1024 * 1024);
		return megAvailable;
	}

	public Button[] addNumberIndexButtons(TableLayout index, Context ctx) {
		Button btn;
		LayoutInflater li;
		TableRow tr;
		li = LayoutInflater.from(ctx);
		int value = 0;
		// Each button covers 30 numbers. value steps 0, 30, 60 and so on, so the labels read 1-30,
		// 31-60, up to 271-300 on the tenth button; row 0 holds 1 to 150.
		Button arrayOfButtons[] = new Button[10];
		for (int i = 0; i < 2; i++) {
			tr = new TableRow(ctx);
			index.addView(tr);
			for (int j = 0; j < 5; j++) {
				btn = (Button) li.inflate(R.layout.number_index_button, null);
				arrayOfButtons[j + i * 5] = btn;
				btn.setTextColor(0xffffffff);
				btn.setGravity(Gravity.CENTER);
				btn.setPadding(2, 0, 2, 0);
				((ToggleButton) btn).setTextOn(String.valueOf((value + 1) + "-"
						+ (value + 30)));
				((ToggleButton) btn).setTextOff(String.valueOf((value + 1)
						+ "-" + (value + 30)));
				btn.setText(String.valueOf((value + 1) + "-" + (value + 30)));
				Log.d("button text = ", String.valueOf((value + 1) + "-"
						+ (value + 30)));
				tr.setPadding(0, 2, 0, 0);
				tr.addView(btn);
				value = value + 30;
			}
		}

		return arrayOfButtons;
	}

	public static void disableAllOtherIndexButtons(Button[] arrayOfButtons,
			String clickedBtn) {
		for (int i = 0; i < arrayOfButtons.length; i++) {
			// The label must match clickedBtn exactly, for example "A" or "31-60". The matching
			// button keeps whatever checked state it has.
			if (!arrayOfButtons[i].getText().equals(clickedBtn)) {
				((ToggleButton) arrayOfButtons[i]).setChecked(false);
			}
		}
	}

	/**
	 * The raw script lines are joined without line breaks, then the content is appended after
	 * them. The result is written to temp.html in the external cache, which is overwritten on
	 * every call. The file is returned even when reading or writing logged an error; a writer that
	 * cannot be created leaves the file unwritten.
	 */
	public static File googleTranslate(String remedyDetials, Context ctx) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(ctx
				.getResources().openRawResource(R.raw.google_translate_script)));
		StringBuffer html = new StringBuffer();
		String line;
		File outputFile = new File(ctx.getExternalCacheDir() + "/temp.html");
		try {
			while ((line = reader.readLine()) != null) {
				html.append(line);
			}
			reader.close();
		} catch (IOException e) {
			Log.e(DisplayRemedyDetails.class.getSimpleName(),
					"Error while reading raw file", e);
		}
		html.append(remedyDetials);
		Log.d(DisplayRemedyDetails.class.getSimpleName(),
				"google translate script - " + html.toString());
		BufferedWriter writer = null;
		try {

			writer = new BufferedWriter(new FileWriter(outputFile));

		} catch (IOException e) {
			Log.e(DisplayRemedyDetails.class.getSimpleName(),
					"Error while creating buffered writer", e);
		}
		try {

			Log.d(DisplayRemedyDetails.class.getSimpleName(),
					"final html = " + html.toString());
			if (writer != null) {
				writer.write(html.toString());
				writer.flush();
				writer.close();
			}
		} catch (IOException e) {
			Log.e(DisplayRemedyDetails.class.getSimpleName(),
					"Error while writing buffer", e);
		}

		return outputFile;

	}

	public static String getThumbnailDir(Context ctx) {
		// This does not create the directory; the thumbnail downloader creates it before writing.
		return ctx.getExternalCacheDir().getAbsolutePath() + File.separator
				+ "thumbnails";
	}

	public static String getVideoDir(Context ctx) {
		File path = new File(ctx.getExternalCacheDir() + File.separator
				+ "media" + File.separator);
		// mkdirs runs on every call and returns false without error when the directory already
		// exists; the path is returned either way.
		path.mkdirs();
		return path.getPath();
	}
}
