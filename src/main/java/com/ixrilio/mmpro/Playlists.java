/*
 * Shows playlists from the local database in a list and refreshes them from the network in the
 * background. onCreate binds a shared static PlayListAdapter to a database cursor and starts
 * FetchPlaylists. FetchPlaylists fetches playlist metadata, stores it through MMDbAdapter and asks
 * the UI thread to swap in a fresh cursor. It then saves each playlist's thumbnail as a PNG file
 * named after its playlist id.
 */
package com.ixrilio.mmpro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ixrilio.mmpro.bo.VideoMetadata;
import com.ixrilio.mmpro.db.MMDbAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class Playlists extends CustomActivity{
	/**
	 * Static, so the adapter outlives one activity instance and later instances reuse it; a
	 * refresh replaces its cursor, not the adapter.
	 */
	public static PlayListAdapter playlistAdapter;
	private MMDbAdapter dbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.video_list);
		dbAdapter = MMDbAdapter.getInstance(this);
		ListView lv = (ListView) findViewById(R.id.video_list_layout_id);
		String[] from = { "title", "description" };
		int[] to = { R.id.title, R.id.description };
		// The adapter is rebuilt only when there is none or it has no rows. The old cursor is
		// closed first so it is not left open once the adapter is replaced.
		if (playlistAdapter == null || playlistAdapter.getCount()==0) {
			if (playlistAdapter != null) {
				playlistAdapter.getCursor().close();
			}
			playlistAdapter = new PlayListAdapter(this, R.layout.playlist_list_row, dbAdapter.getCursorToPlaylist(),
					from, to);
		}
		Log.d("Playlists", "lv = "+lv);
		lv.setAdapter(playlistAdapter);
		new FetchPlaylists().execute("examplechannel");
		super.onCreate(savedInstanceState);
	}
	
	private class FetchPlaylists extends AsyncTask<String, Void, Void>{
		
		private ArrayList<VideoMetadata> playlists = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			if (playlists == null) {
				playlists = new ArrayList<VideoMetadata>();

			}
			// Runs on the UI thread after publishProgress in doInBackground; changeCursor swaps in
			// a cursor that includes the rows just inserted.
			playlistAdapter.changeCursor(dbAdapter.getCursorToPlaylist());
			playlistAdapter.notifyDataSetChanged();
			super.onProgressUpdate(values);
		}
		
		@Override
		protected Void doInBackground(String... params) {
			playlists = new YTPlayList().getPlaylists(params[0]);
			dbAdapter.insertPlaylists(playlists);
			// The list refreshes before any thumbnail downloads, so rows appear without waiting
			// for images.
			publishProgress(null);
			for(VideoMetadata vim : playlists){
				downloadThumbnail(vim.getPlaylistId(), vim.getThumbnailURL());
			}
			return null;
		}
		
		private void downloadThumbnail(String contentId, URL thumbnailUrl) {
			File file;
			try {
				File cacheDir = new File(Utils.getThumbnailDir(Playlists.this));
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				file = new File(cacheDir.getAbsolutePath() + File.separator
						+ contentId);

				// An existing file for this id is taken as cached, and no request is made.
				if (!file.exists()) {
					if (thumbnailUrl != null) {
						InputStream in = thumbnailUrl.openStream();
						Bitmap bmp = BitmapFactory.decodeStream(in);
						in.close();
						// The file is made only for a decoded image, so a failed fetch is tried
						// again next time.
						if (bmp != null) {
							FileOutputStream fos = new FileOutputStream(file);
							bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.close();
						}

					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

}
