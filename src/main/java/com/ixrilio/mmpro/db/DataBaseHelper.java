/*
 * Provides a single SQLiteOpenHelper whose database is not built by the framework but unpacked
 * from a zipped raw resource into the external cache under db/<versionName>/. The database is then
 * opened directly, and the videos and playlists tables are created if absent. A new app version
 * gives a new directory; if that directory is missing, the whole cache is cleared first and a
 * fresh copy is extracted. A setup failure shows a warning dialog, clears the cache and is
 * reported silently through ACRA.
 */
package com.ixrilio.mmpro.db;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixrilio.mmpro.CustomActivity;
import com.ixrilio.mmpro.R;
import com.ixrilio.mmpro.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.acra.ErrorReporter;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Root for the database files; deleteDb removes everything beneath it.
	 */
	private static File CACHE_DIR = null;
	private static DataBaseHelper instance; 	
	private static String DB_NAME ="materia_medica.zip";
	private SQLiteDatabase myDataBase; 
	private final Context myContext;
	/**
	 * Replaced by the installed package's versionName during setup.
	 */
	private String versionName="1.0";
	String dbPath="";

	/**
	 * Returns the single helper instance, creating it on first use.
	 * @param ctx
	 */
	public static DataBaseHelper getInstnace(Context ctx){
		if(instance==null){
			instance=new DataBaseHelper(ctx);
		}
		return instance;
	}
	private DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		CACHE_DIR=myContext.getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable, and the app then
		// exits.
		if(CACHE_DIR==null){
			System.exit(0);
		}
		try {
			createDataBase();
		} catch (IOException ioe) {
			Log.e(DB_NAME, "error while creating database ",ioe);
			CustomActivity.showWarningDialog(context, "Problem while creating the database- "+ioe.getMessage(), "Try restarting the app. Please feel free to get in touch with our support team (support@helpdesk.example) if the problem persistent");
			// Clearing the cache makes the next launch extract the database again.
			deleteDb();
			ErrorReporter.getInstance().handleSilentException(ioe);
		}
	}	
	public void deleteDb(){
		// Only the contents are removed, not CACHE_DIR itself; listFiles gives null when it is not
		// a readable directory.
		File[] fls=CACHE_DIR.listFiles();
		if(fls==null){
			return;
		}
		for (int i = 0; i < fls.length; i++) {
			delete(fls[i]);
		}
	}
	/** Deletes the file, or the folder with all that it holds. */
	private static void delete(File file){
		// Children are deleted first, so a folder is empty when its own delete runs; a plain file
		// lists as null.
		File[] fls=file.listFiles();
		for (int i = 0; fls!=null && i < fls.length; i++) {
			delete(fls[i]);
		}
		file.delete();
	}
	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	private void createDataBase() throws IOException{
		long storageAvailable=Utils.getAvailableSpaceOnSDCard();
		// Throws before any file is touched, and the constructor's catch turns this into the
		// warning dialog.
		if(storageAvailable<20){
			throw new IOException("There is no enough free storage available on SD card.\n Minumum storage required =2500 MB,Available storage = "+storageAvailable);
		}
		Log.d(DB_NAME, "creating database");
		PackageManager manager = myContext.getPackageManager();
		try {
			versionName = manager.getPackageInfo(myContext.getPackageName(), 0).versionName;
			// A versionName of "2.1" gives <cache>/db/2.1/materia_medica.zip.
			dbPath=CACHE_DIR+File.separator+"db"+File.separator+versionName;
			CACHE_DIR.mkdirs();
			File dbDir=new File(dbPath);
			if(!dbDir.exists()){
				deleteDb();
			}
			File db=new File(dbPath, DB_NAME);
			// A zero-length file is extracted again, as well as a missing one.
			if(!db.exists()|| db.length()<1){
				new File(dbPath).mkdirs();
				db.createNewFile();
				copyFromZipFile();
			}
			// Opened directly rather than through getWritableDatabase, so onCreate and onUpgrade
			// are never involved.
			openDataBase();
			createTable(myDataBase);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("Exception while getting packageName", e.getMessage());
		}
	}

	/**
	 * Extracts the zipped database from the raw resources into the database file
	 * */
	private void copyFromZipFile() throws IOException {
		InputStream is = myContext.getResources().openRawResource(R.raw.materia_medica);
		File outFile=new File(dbPath, DB_NAME);
	    OutputStream myOutput = new FileOutputStream(outFile.getAbsolutePath());
		ZipInputStream zis = new ZipInputStream(
		new BufferedInputStream(is));
		try{
		
			ZipEntry ze;
			// Every zip entry is written in turn into the same output file.
			while ((ze = zis.getNextEntry()) != null){
			byte[] buffer = new byte[1024];
			int count;
			
			while ((count = zis.read(buffer)) != -1){
				myOutput.write(buffer, 0, count);
			}
		}
		}finally{
			myOutput.flush();
			myOutput.close();
			is.close();			
		}	
		
	}
	private SQLiteDatabase openDataBase() throws SQLException {
		File dbFile=new File(dbPath,DB_NAME);
		// The flags request read-write access without localized collators.
		myDataBase = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Log.d("database path:",myDataBase.getPath());
		return myDataBase;
	}

	@Override
	public synchronized void close() {
		if(myDataBase != null)
			myDataBase.close();
		super.close();
	}
	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * creates required tables in the database
	 * @param db
	 */
	public void createTable(SQLiteDatabase db){
		// "if not exists" lets this run safely on every launch.
		String sql="create table if not exists videos(content_id TEXT,playlist_id TEXT,playlist_title TEXT,title TEXT,description TEXT,is_complete ITEGER,total_size INTEGER);";
		db.execSQL(sql);
		sql="create table if not exists playlists(playlist_id TEXT,playlist_type NUMBER,title TEXT,description TEXT)";
		db.execSQL(sql);
	}
	public SQLiteDatabase getDatabase(){
		return myDataBase;
	}
}
