/*
 * Shows the videos of one playlist or user's uploads. onCreate reads the id and type from the
 * intent extras, binds a VideoListAdapter to a database cursor of the videos already stored, and
 * starts FetchVideos. The task fetches the list from YouTube through YTPlayList, stores it with
 * MMDbAdapter and has the UI thread swap in a fresh cursor. It then caches a thumbnail file for
 * each video and calls YoutubeVideoDownloader.getTotleSize for each one. The static fields carry
 * the playlist id, the adapter and the database adapter into the task.
 */
package com.ixrilio.mmpro;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.ixrilio.mmpro.bo.VideoMetadata;
import com.ixrilio.mmpro.db.MMDbAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class VideoLectures extends CustomActivity {

	private static MMDbAdapter dbAdapter;
	public static String playlistId;
	public static int playlistType;
	
	public static VideoListAdapter videoAdapter;
	private static ProgressDialog dialog = null;
	public static Handler mHandler = new Handler();	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Both extras must be present, because getExtras is dereferenced directly and returns null
		// for an intent that has no extras.
		playlistId = getIntent().getExtras().getString(Constants.PLAYLIST_ID);
		playlistType = getIntent().getExtras().getInt(Constants.PLAYLIST_TYPE);
		dbAdapter = MMDbAdapter.getInstance(this);
		setContentView(R.layout.video_list);
		ListView lv = (ListView)findViewById(R.id.video_list_layout_id);
		
		String [] from = {"title", "description"};
		videoAdapter = new VideoListAdapter(
				VideoLectures.this, 
				R.layout.video_row, 
				dbAdapter.getCursorToVideoList(playlistId),
				from,
				new int[]{R.id.title, R.id.description});
		
		lv.setAdapter(videoAdapter);
		// The type is passed as a string because the task takes String parameters, and
		// doInBackground parses it back with Integer.parseInt.
		new FetchVideos().execute(new String[]{playlistId, String.valueOf(playlistType)});
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Fetch Videos from YouTube async so it will not block current screen
	 *
	 */
	private class FetchVideos extends AsyncTask<String, Void, Void> {

		private ArrayList<VideoMetadata> videos = null;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}
		
		@Override
		protected void onProgressUpdate(Void... values)
		{
			if(null == videos)
				videos = new ArrayList<VideoMetadata>();		

			// This runs on the UI thread after the inserts, so the new cursor includes the rows
			// just fetched, and changeCursor closes the old cursor.
			videoAdapter.changeCursor(dbAdapter.getCursorToVideoList(playlistId));
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(String... params)
		{
			videos = new YTPlayList().getVideos(params[0], Integer.parseInt(params[1]));
			// The insert comes before publishing so that the re-query in onProgressUpdate sees
			// these rows. Thumbnails are fetched afterwards, so titles appear before images are
			// cached.
			dbAdapter.insertVideos(videos);
			publishProgress(null);
			for (VideoMetadata vim : videos)
			{
				downloadThumbnail(vim.getContentId(), vim.getThumbnailURL());	
				//Get the total size of the video
				YoutubeVideoDownloader.getTotleSize(vim.getContentId());
			}

			return null;
		}
		
		private void downloadThumbnail(String contentId, URL thumbnailUrl){
			try
			{
				File cacheDir = new File(Utils.getThumbnailDir(VideoLectures.this));
				if(!cacheDir.exists())
					cacheDir.mkdirs();

				File thumbnail = new File(cacheDir.getAbsolutePath() + File.separator + contentId);
				String cachePath = cacheDir.getCanonicalPath() + File.separator;
				// This keeps the file inside the thumbnail directory: a content id such as "../x"
				// resolves outside cachePath, and then nothing is written.
				if(!thumbnail.getCanonicalPath().startsWith(cachePath))
					return;
				// Thumbnails are keyed by content id and fetched only once. An existing file is
				// kept.
				// An entry whose thumbnail URL was malformed has none to fetch.
				if(!thumbnail.exists() && thumbnailUrl != null){
					InputStream in = thumbnailUrl.openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					// Only a decoded image makes the file, so a failed fetch is tried again.
					if(bmp != null){
						FileOutputStream fos = new FileOutputStream(thumbnail);
						bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.close();
					}
				}
				
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
