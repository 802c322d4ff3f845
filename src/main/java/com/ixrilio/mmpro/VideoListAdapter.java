/*
 * Binds each cursor row of stored videos to a list row and drives caching from it. bindView
 * rebuilds a VideoMetadata from the row's columns and loads the cached thumbnail file. It derives
 * a download percentage by comparing the video file on disk with the stored total size, and that
 * percentage sets the progress bar and decides which buttons show. Both buttons pass a content id
 * to YoutubeVideoDownloader through startCaching, and play also opens the local file in an
 * external viewer.
 */
package com.ixrilio.mmpro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixrilio.mmpro.bo.VideoMetadata;
import com.ixrilio.mmpro.db.MMDbAdapter;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends SimpleCursorAdapter {
	protected static final String LOG_TAG = "VideoListAdapter";
	private	LayoutInflater	mInflater;
	private MMDbAdapter dbAdapter;
	private Context ctx;
	private String playlistId;
	private ArrayList<VideoMetadata> videoList;
	
	/**
	 * Notify the SimpleCursorAdapter that something in the cursor has changed
	 */
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
	
	public VideoListAdapter(
			Context context, 
			int layout, 
			Cursor c, 
			String[] from, 
			int[] to)
	{
		super(context, layout, c, from, to);
		dbAdapter = MMDbAdapter.getInstance(context);
		ctx = context;
	}

	@Override
	public Object getItem(int position)
	{
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every position reports id 0, whatever the cursor holds.
		return 0;
	}
	
	public void refreshVideosList(){
	}
	
	/**
	 * A plain holder of a row's child views; bindView fills a new one on every bind instead of
	 * reusing one.
	 */
	public static class ViewHolder{
		public ImageView thumbnail;
		public TextView title;
		public TextView description;
		public ProgressBar progress;
		public ImageView play_button;
		public ImageView cache_button;
	}
	
	@Override
	public void bindView(View convertView, Context context, Cursor cursor)
	{
		final ViewHolder holder;
		holder = new ViewHolder();
		final VideoMetadata vm;
		vm = new VideoMetadata();
		Log.d(LOG_TAG, "inside bindview");
		holder.title = (TextView)convertView.findViewById(R.id.title);
		holder.description = (TextView)convertView.findViewById(R.id.description);
		holder.thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail);
		holder.progress = (ProgressBar)convertView.findViewById(R.id.video_progress_bar_id);
		holder.play_button = (ImageView)convertView.findViewById(R.id.play_button_id);
		holder.cache_button = (ImageView)convertView.findViewById(R.id.cache_button_id);
		
		vm.setContentId(cursor.getString(cursor.getColumnIndex("content_id")));
		vm.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		vm.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		vm.setTotalSize(cursor.getInt(cursor.getColumnIndex("total_size")));
		vm.setComplete(cursor.getInt(cursor.getColumnIndex("is_complete")) == 1);
		// The row's playlist id is also kept in a field, so the field reflects whichever row was
		// bound last.
		playlistId = cursor.getString(cursor.getColumnIndex("playlist_id"));
		vm.setPlaylistId(playlistId);
		
		holder.title.setText(vm.getTitle());
		holder.description.setText(vm.getDescription());
		// Decodes the file that VideoLectures cached under the content id. If the file is not
		// there yet, decodeFile yields null and the row shows no image.
		holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(Utils.getThumbnailDir(ctx) + File.separator + vm.getContentId()));
		int progress = (int)getProgress(vm);
		Log.d(LOG_TAG, "progress = " + progress);
	
		holder.progress.setProgress(progress);
		
		// Playing needs at least 10 percent on disk, and the cache button disappears at 100. For
		// example, 250 of 1000 bytes gives 25, so both buttons show.
		if(progress < 10){
			holder.play_button.setVisibility(View.GONE);
		} else {
			holder.play_button.setVisibility(View.VISIBLE);
		}
		
		if(progress >= 100){
			holder.cache_button.setVisibility(View.GONE);
		} else {
			holder.cache_button.setVisibility(View.VISIBLE);
		}
		
		holder.play_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An incomplete file is queued for caching, and the viewer is still opened on the
				// partial file.
				if(!vm.isComplete()){
					startCaching(vm.getContentId());
				}
				Uri uri = Uri.fromFile(new File(Utils.getVideoDir(ctx) + File.separator + vm.getContentId() + ".avi"));
				MMApp.tracker.trackPageView("VideoLectures/play/" + vm.getPlaylistId() + "/" + vm.getContentId());
				Log.d(LOG_TAG, "***URI = " + uri.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "video/*");
				ctx.startActivity(intent);
			}
		});
		holder.cache_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MMApp.tracker.trackPageView("VideoLectures/cache/" + vm.getPlaylistId() + "/" + vm.getContentId());
				startCaching(vm.getContentId());
			}
		});
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		return super.getView(pos, convertView, parent);
	}

	public void startCaching(String contentId)
	{
		Message msg = new Message();
		// A download request carries the content id in obj. getInstance runs before msgHandler is
		// read; keep this order.
		msg.what = YoutubeVideoDownloader.DOWNLOAD_VIDEO;
		msg.obj = contentId;
		YoutubeVideoDownloader.getInstance(ctx);
		YoutubeVideoDownloader.msgHandler.sendMessage(msg);
	}

	/**
	 * Get the progress made on downloading the video
	 * @param vm
	 * @return download progress in percent
	 */
	private float getProgress(VideoMetadata vm){
		// The result stays 0 when vm is null or the total size is unknown. A zero total calls
		// YoutubeVideoDownloader.getTotleSize instead of dividing.
		float percent = 0;
		if(vm!=null){
			Log.d(LOG_TAG, "contentId=" + vm.getContentId() + ", total size=" + vm.getTotalSize());
			if(vm.getTotalSize() == 0){
				YoutubeVideoDownloader.getTotleSize(vm.getContentId());
			}
			else{
				File file = new File(Utils.getVideoDir(ctx) + File.separator + vm.getContentId() + ".avi");
				// File.length is 0 for a missing file, so a video that is not cached reads as 0
				// percent.
				long fileSize = file.length();
				// When the bytes on disk equal the total, the row is marked complete in the
				// database. The vm used by the play button keeps its old flag until the next bind.
				if((fileSize == vm.getTotalSize()) && !vm.isComplete()){
					dbAdapter.updateIsVideoComplete(vm.getContentId(), true);
				}
				percent = ((float)file.length()/vm.getTotalSize());
				// A file larger than the recorded total gives a ratio above 1, which calls
				// getTotleSize again. The value is still returned: 1200 of 1000 bytes gives 120.
				if(percent>1){
					YoutubeVideoDownloader.getTotleSize(vm.getContentId());
				}
				Log.d(LOG_TAG, "contentId=" + vm.getContentId() + ", percent=" + percent + "%" + ", file size = " + file.length() +", total size=" + vm.getTotalSize());
				// The ratio becomes a percent here, and bindView truncates it to an int, so 0.999
				// shows as 99.
				percent*=100;
			}
		}
		return percent;
	}
	
}
