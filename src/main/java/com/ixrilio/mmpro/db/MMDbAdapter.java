package com.ixrilio.mmpro.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixrilio.mmpro.CustomActivity;
import com.ixrilio.mmpro.bo.VideoMetadata;

import java.util.ArrayList;
import java.util.Random;

import org.acra.ErrorReporter;

/**
 * Process-wide singleton that owns the one open handle to the bundled database; every query below
 * runs on mDb.
 */
public class MMDbAdapter {
	private static MMDbAdapter instance;
	/** The database. */
	private SQLiteDatabase mDb;
	
	/** The database helper. */
	private DataBaseHelper mDbHelper;

	/** The context of the application. */
	private final Context mCtx;
	
	/**
	 * The first caller's context is kept for the life of the process. Later calls ignore their
	 * argument and return the same adapter.
	 */
	public static MMDbAdapter getInstance(Context ctx) {
		if (instance == null) {
			instance = new MMDbAdapter(ctx);
		}
		return instance;
	}
	
	/**
	 * A private constructor.
	 * 
	 * Initiates the adapter with context and creates database. Shows dialog box
	 * in case of unable to open the database.
	 * 
	 * @param ctx
	 *            The context of the application
	 */
	private MMDbAdapter(Context ctx) {
		this.mCtx = ctx;
		// If opening throws, a warning is shown and the error is reported silently, but the
		// adapter is still stored as the instance, with mDb left unset. A database the helper could
		// not create stays null; the helper has already shown its warning.
		try {
			mDbHelper = DataBaseHelper.getInstnace(mCtx);
			mDb = mDbHelper.getDatabase();
			if (mDb != null) {
				mDb.setVersion(1);
			}
		} catch (SQLException sqle) {
			CustomActivity
					.showWarningDialog(
							mCtx,
							"Problem while opening Database",
							"Try restarting the app. Please feel free to get in touch with our support team (support@app.example) if the problem persistent");
			ErrorReporter.getInstance().handleSilentException(sqle);
		}
	}
	
	/**
	 * This closes the shared helper under every user of the singleton.
	 */
	public void close(){
		mDbHelper.close();
	}
	/**
	 * Return cursor to list of materia medica present in the database.
	 * 
	 * @return Cursor to rows of materia medica
	 */
	public Cursor listMateriaMedica() {
		String sql = "SELECT _id, name,portrait, author FROM MATERIA_MEDICA_LIST";
		return mDb.rawQuery(sql, null);
	}
	

	/**
	 * Return cursor to list of materia medica for the given remedy id.
	 * 
	 * @param remedyId
	 *            The id of the remedy to find materia medica
	 * 
	 * @return Cursor to rows of materia medica
	 */
	public Cursor listMateriaMedicaByRemedy(long remedyId) {
		// MATCH is only valid on a full-text table, so remedies_details is searched by token here
		// rather than compared with "=". The id is passed as text for that reason.
		String sql = "select rd.rowid _id,mml.name,mml.portrait,mml.author from materia_medica_list mml,remedies_details rd where mml._id=rd.materia_medica_id and rd.remedy_id MATCH ?";
		String[] args = { String.valueOf(remedyId) };
		Cursor mCursor = mDb.rawQuery(sql, args);
		// Positioned on the first row only when there is one; an empty cursor is returned unmoved.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Return cursor to list of remedies present in the database.
	 * 
	 * @return Cursor to rows of remedies
	 */
	public Cursor listRemedies() {
		String sql = "SELECT _id, name from remedies_list";
		return mDb.rawQuery(sql, null);
	}

	/**
	 * Return cursor to list of remedies for the given materia medica id
	 * whose names start with the given prefix.
	 * 
	 * @param rowId
	 *            The id of the materia medica to find remedies
	 * @param index
	 *            The prefix of the remedy names
	 * @return Cursor to rows of remedies
	 * @throws SQLException
	 *             if the query fails
	 */
	public Cursor listRemediesByMateriaMedica(long rowId, String index) throws SQLException {

		Log.d("materia medica id=", "" + rowId);
		// Turns the prefix into a LIKE pattern, e.g. "Ac" becomes "Ac%". A null prefix becomes the
		// literal "null%".
		index+="%";
		// rd.rowid is aliased to _id because Android cursor adapters require a column named _id.
		String sql = "select rd.rowid as _id, rl.name from remedies_list rl,remedies_details rd where rl._id=rd.remedy_id and rd.materia_medica_id MATCH ? and  rl.name LIKE ?";
		String[] args = { String.valueOf(rowId),index };

		

		Cursor mCursor = mDb.rawQuery(sql, args);

		Log.d("query result count = ", mCursor.getCount()+"");
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Return cursor to list of remedies whose names start with the given prefix.
	 * 
	 * @param index
	 *            The prefix of the remedy names
	 * @return Cursor to rows of remedies
	 */
	public Cursor listRemedies(String index) {
		index+="%";
		String sql = "SELECT _id, name from remedies_list where name like ? ";
		String[] args={index};
		// Unlike the filtered query above, this cursor is returned before the first row.
		return mDb.rawQuery(sql, args);
	}
	
	/**
	 * Return data to show in details activity for a remedy details item.
	 * 
	 * @param id
	 *            The id of a row in remedies_details table
	 * @return Cursor to seleted row
	 * 
	 */
	public Cursor getRemedyDetails(long id){
		Log.d("remedy details id =", id+"");
		String sql = "Select rl.name remedy_name,mml._id materia_medica_id, mml.name materia_medica_name,mml.author author,rd.remedy_details from remedies_list rl,materia_medica_list mml, remedies_details rd where rl._id=rd.remedy_id and mml._id=rd.materia_medica_id and rd.rowid=?";
		String[] args ={String.valueOf(id)};
		Cursor mCursor = mDb.rawQuery(sql, args);
		Log.d("RemedyDetails count = ", mCursor.getCount()+"");
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Return a string containing name of the remedy present for a given id.
	 * 
	 * @param remedyId
	 *            id of the remedy
	 * @return name of the remedy
	 */
	public String getRemedyNameById(long remedyId) {
		String sql = "Select rl.name  from remedies_list rl  where rl._id=?";
		String[] args = { String.valueOf(remedyId) };
		// An unknown id yields an empty string, never null.
		String remedyName = "";
		Cursor mCursor = mDb.rawQuery(sql, args);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			remedyName = mCursor.getString(0);
		}
		mCursor.close();
		return remedyName;
	}
	
	/**
	 * Return a string containing name of the materia medica present for a given id.
	 * 
	 * @param m_id
	 *            id of the materia medica
	 * @return name of the materia medica
	 */
	public String getMmNameByMmId(long m_id) {
		String sql = "Select mml.name  from materia_medica_list mml  where mml._id=?";
		String[] args = { String.valueOf(m_id) };
		String mmName = "";
		Cursor mCursor = mDb.rawQuery(sql, args);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			mmName = mCursor.getString(0);
		}
		mCursor.close();
		return mmName;

	}	
	
	/**
	 * Return cursor to list of remedies for the given search text.
	 * 
	 * @param query
	 *            The querystring cotaining the search text
	 * 
	 * @return Cursor to rows of remedies
	 */
	public Cursor listRemediesBySearchQuery(String query) {
		// The whole search text is handed to the full-text MATCH, so its operators and quoting
		// rules apply.
		String sql = "select rd.rowid _id, rl.name remedy_name,mml.name materia_medica_name from remedies_list rl,remedies_details rd,materia_medica_list mml where rl._id=rd.remedy_id and mml._id=rd.materia_medica_id and rd.remedy_details match ?";
		String[] args = { query, };
		Log.d("Sqlite version = ", mDb.getVersion()+"");
		Cursor mCursor = mDb.rawQuery(sql, args);
		return mCursor;
	}
	
	
	/**
	 * Return cursor to a random display message.
	 * 
	 * @return Cursor to a random displaymessage
	 * 
	 */
	
	public Cursor getDisplayMessageRandom(){
		String sql="select count(*) from display_message";
		String[] args={};
		Cursor cursor=mDb.rawQuery(sql, args);
		cursor.moveToFirst();
		int displayCount=cursor.getInt(0);
		// Requires a non-empty display_message table, since nextInt throws for zero. It assumes
		// _id runs 1..count without gaps: with 5 rows, nextInt gives 0..4, mapped to _id 1..5.
		int rowid= new Random().nextInt(displayCount);
		sql="select dt.display_type_name,dm.display_message,dm.author from display_message_types dt,display_message dm where dt._id=dm.display_type_id and dm._id=?";
		String []args1={String.valueOf(rowid+1)};
		cursor.close();
		cursor=mDb.rawQuery(sql, args1);
		cursor.moveToFirst();
		
		return cursor;
	}
	
	
//Organon
	public Cursor getOrganonChapters(long from, long to){
		// Returns the aphorisms whose rowid lies in the inclusive range [from, to].
		String sql="select rowid as _id, 'Aphorism - '|| chapter as chapter from organon where rowid between ? and ?";
		String[] args={String.valueOf(from),String.valueOf(to)};
		return mDb.rawQuery(sql, args);
	}
	
	public Cursor getContentForAphorism(long id){
		String sql="select 'Aphorism - '|| chapter chapter,content from organon where rowid=?";
		String[] args={String.valueOf(id)};
		Cursor cursor=mDb.rawQuery(sql, args);
		
		if(cursor!=null&&cursor.getCount()>0)
			cursor.moveToFirst();
		return cursor;
		
	}
	
	
	//VideoDb
	/**
	 * Inserts the videos that are not yet stored.
	 * 
	 * @param videos
	 */
	public void insertVideos(ArrayList<VideoMetadata> videos) {
		for(VideoMetadata vm:videos){
			// Videos already stored under the same content_id are skipped, so repeated calls do
			// not insert duplicates.
			if(getVideoDetails(vm.getContentId())==null){
				String sql="insert into videos(content_id,title,description,total_size,is_complete,playlist_id,playlist_title) values(?,?,?,?,?,?,?);";
				String args[]={vm.getContentId(),vm.getTitle(),vm.getDescription(),String.valueOf(vm.getTotalSize()),String.valueOf(false),vm.getPlaylistId(),vm.getPlaylistTitle()};
				mDb.execSQL(sql,args);
			}
		}
	}
	/**
	 * @param contentId
	 * @param isComplete
	 */
	public void updateIsVideoComplete(String contentId,boolean isComplete){
		String sql="update videos set is_complete=? where content_id=?;";
		String args[]={String.valueOf(isComplete?1:0),contentId};
		mDb.execSQL(sql,args);
	}
	/**
	 * @param contentId
	 * @param totalSize
	 */
	public void updateVideoTotalSize(String contentId,int totalSize){
		String sql="update videos set total_size=? where content_id=?;";
		String args[]={String.valueOf(totalSize),contentId};
		mDb.execSQL(sql,args);
	}
	
	/**
	 * @param contentId
	 * @return the stored video, or null if there is none
	 */
	
	public VideoMetadata getVideoDetails(String contentId) {
		// Returns null when no row matches. The cursor is closed here, unlike the cursor-returning
		// methods, whose callers own and must close them.
		String sql = "Select title,description,total_size,is_complete from videos where content_id=?";
		String[] args = { contentId };
		Cursor mCursor = mDb.rawQuery(sql, args);
		VideoMetadata vm = null;
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			vm = new VideoMetadata();
			vm.setContentId(contentId);
			vm.setTitle(mCursor.getString(mCursor
					.getColumnIndex("title")));
			vm.setDescription(mCursor.getString(mCursor
					.getColumnIndex("description")));
			vm.setTotalSize(mCursor.getInt(mCursor
					.getColumnIndex("total_size")));
			// is_complete is read as true only when the stored integer equals 1.
			vm.setComplete(mCursor.getInt(mCursor.getColumnIndex("is_complete"))==1);
		}
		mCursor.close();
		return vm;
	}
	
	
	/**
	 * @param playlistId
	 * @return
	 */
	public Cursor getCursorToVideoList(String playlistId){
		String sql="Select playlist_id, rowid _id, content_id,title,description,total_size,is_complete from videos where playlist_id=?";
		String[] args = { playlistId };
		return mDb.rawQuery(sql, args);
	}
	
	
	/**
	 * @return all stored videos
	 */
	public ArrayList<VideoMetadata> getVideosList(){
		String sql = "Select content_id,title,description,total_size,is_complete from videos";
		Cursor mCursor = mDb.rawQuery(sql, null);
		VideoMetadata vm = null;
		ArrayList<VideoMetadata> list=new ArrayList<VideoMetadata>();
		if (mCursor != null && mCursor.getCount() > 0) {
			// The cursor starts before the first row, so the first moveToNext lands on row one.
			while (mCursor.moveToNext()) {
				vm = new VideoMetadata();
				vm.setContentId(mCursor.getString(mCursor
						.getColumnIndex("content_id")));
				vm.setTitle(mCursor.getString(mCursor
						.getColumnIndex("title")));
				vm.setDescription(mCursor.getString(mCursor
						.getColumnIndex("description")));
				vm.setTotalSize(mCursor.getInt(mCursor
						.getColumnIndex("total_size")));
				vm.setComplete(mCursor.getInt(mCursor.getColumnIndex("is_complete"))==1);
				list.add(vm);
			}
		}
		mCursor.close();
		return list;
	}

	/**
	 * @param contentId
	 */
	public void deleteVideo(String contentId){
		String sql="delete from videos where content_id=?";
		String args[]=new String[]{contentId};
		mDb.execSQL(sql,args);
	}
	
	/**
	 * @return
	 */
	public Cursor getCursorToPlaylist(){
		String sql="Select playlist_id,playlist_type, rowid _id, title,description from playlists";
		return mDb.rawQuery(sql,null);
	}
	
	

	/**
	 * Inserts the playlists that are not yet stored.
	 * 
	 * @param playlists
	 */
	public void insertPlaylists(ArrayList<VideoMetadata> playlists) {
		for(VideoMetadata vm:playlists){
			// Existence is checked by playlist_id, so a playlist already present keeps its stored
			// title and description.
			if(getPlaylistDetails(vm.getPlaylistId())==null){
				String sql="insert into playlists(playlist_id,title,description,playlist_type) values(?,?,?,?);";
				String[] args={vm.getPlaylistId(),vm.getTitle(),vm.getDescription(),String.valueOf(vm.getPlaylistType())};
				mDb.execSQL(sql, args);
			}
		}
	}
	
/**
 * @param playlistId
 * @return the stored playlist, or null if there is none
 */
	
	public VideoMetadata getPlaylistDetails(String playlistId) {
		// Only title, description and id are filled; playlist_type is not read back.
		String sql = "Select title,description from playlists where playlist_id=?";
		String[] args = { playlistId };
		Cursor mCursor = mDb.rawQuery(sql, args);
		VideoMetadata vm = null;
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			vm = new VideoMetadata();
			vm.setPlaylistId(playlistId);
			vm.setTitle(mCursor.getString(mCursor
					.getColumnIndex("title")));
			vm.setDescription(mCursor.getString(mCursor
					.getColumnIndex("description")));	
		
		}
		mCursor.close();
		return vm;
	}
	
}
