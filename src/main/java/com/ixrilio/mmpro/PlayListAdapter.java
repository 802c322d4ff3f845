/*
 * Binds playlist rows from a cursor to list items that show a title, a description and a
 * thumbnail. The thumbnail is read from the thumbnail directory under a file named by the playlist
 * id. The base SimpleCursorAdapter creates each row view and calls bindView, which reads the
 * columns directly instead of using the from/to mapping. Each bound row gets its own click
 * listener that opens VideoLectures with that row's playlist id and type.
 */
package com.ixrilio.mmpro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixrilio.mmpro.bo.VideoMetadata;
import com.ixrilio.mmpro.db.MMDbAdapter;

import java.io.File;
import java.util.ArrayList;

public class PlayListAdapter extends SimpleCursorAdapter  {
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	private LayoutInflater mInflater;
	private ArrayList<VideoMetadata> videoList;
	protected static final String LOG_TAG = "VideoListAdapter";
	private String playlistId;
	/**
	 * Groups a row's views; bindView builds a new one on each call rather than keeping it as the
	 * view's tag.
	 */
	public static class ViewHolder {
		
		public TextView title;
		public TextView description;
		public ImageView thumbnail;
	}
	private MMDbAdapter dbAdapter;
	private Context ctx;
	public PlayListAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
		dbAdapter = MMDbAdapter.getInstance(context);
		ctx = context;
	}
	@Override
	public Object getItem(int position) {
		
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Every position reports id 0, so a list item-click id carries no row identity; rows are
		// opened by the listener bindView sets instead.
		return 0;
	}
	
	public void refreshVideosList () {
	}
	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		ViewHolder holder =  new ViewHolder();
		Log.d(LOG_TAG, "inside bindview");
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.description = (TextView)convertView.findViewById(R.id.description);
		holder.thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail);
		VideoMetadata vm = new VideoMetadata();
		vm.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		vm.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		// Kept as final locals so the click listener opens this row's playlist, even after the
		// cursor has moved to other rows.
		final String playlistId = cursor.getString(cursor.getColumnIndex("playlist_id"));
		final int playlistType = cursor.getInt(cursor.getColumnIndex("playlist_type"));
		holder.title.setText(vm.getTitle());
		holder.description.setText(vm.getDescription());
		// decodeFile returns null when no thumbnail file exists for this id, so the image is left
		// empty.
		holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(Utils.getThumbnailDir(ctx)+File.separator+playlistId));
		// A recycled row view gets a new listener each time it is rebound, replacing the previous
		// row's listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ctx, VideoLectures.class);
				i.putExtra(Constants.PLAYLIST_ID, playlistId);
				i.putExtra(Constants.PLAYLIST_TYPE, playlistType);
				ctx.startActivity(i);
			}
		});
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		return super.getView(pos, convertView, parent);
	}
}
