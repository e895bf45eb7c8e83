/*
 * Single shared SQLite helper that keeps a prebuilt database copied from the app's assets and
 * loads its rows into static lists on MyApplication. getInstance takes the database file name from
 * MyApplication before the first construction. The constructor compares the app version with one
 * saved in preferences and re-copies the asset when the version grows. opendatabase counts the
 * rows, opens the file and fills the item and category lists. A failed count or open falls back to
 * a fresh copy or to the helper's own connection.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.dailypedia.MyApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
	private final String TAG = this.getClass().getName();
	public static final String DATABASE_TABLE_PEDIA = "Pediadaily";
	// "DATABASE_TABLE_NAME" is a placeholder replaced by the real table name in createTables()
	private static final String DATABASE_CREATE_with_Cat ="create table "
			+ "DATABASE_TABLE_NAME"
			+ "(Item_ID integer primary key autoincrement, Item_txt text not null,Item_Cat text not null);";

	private static final String DATABASE_CREATE = "create table "
			+ "DATABASE_TABLE_NAME"
			+ "(Item_txt text not null, Item_ID integer primary key autoincrement);";

	/**
	 * Created once by getInstance and then returned on every call, whatever context is passed
	 * later.
	 */
	private static DataBaseHelper _dbHelper;
	public SQLiteDatabase myDataBase = null;
	private Context mycontext = null;
	private  String DB_PATH;
	private static String DB_NAME = "dailypedia.db" ;
	/**
	 * The asset file name; copydatabase always reads this asset, even when DB_NAME has been
	 * changed.
	 */
	private static String DB_NAME_Default = "dailypedia.db";

	Bitmap bitmap = null;
	static MyApplication myApplication;

	public DataBaseHelper(Context context) throws IOException{
		super(context, DB_NAME, null, 1);
		mycontext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getPath();
		Log.d(TAG, "DB_PATH: "+DB_PATH);
		boolean dbexist = false;
		try {
			dbexist = checkAppVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dbexist) {

		} else {
			System.out.println("Database doesn't exist");
			// Opening through the helper first creates the databases directory and an empty file
			// (running onCreate), so the copy below has a path to write over. It is closed first, so
			// no open connection or leftover journal mixes the empty database into the copy.
			SQLiteDatabase db = getReadableDatabase();
			db.close();
			copydatabase();
		}
	}

	/**
	 * DB_NAME has to be set before the constructor runs, because the super call and DB_PATH both
	 * use it.
	 */
	public static DataBaseHelper getInstance(Context context) {
		if (_dbHelper == null) {
			try {

				myApplication = MyApplication.getInstance();

				DB_NAME=myApplication.getDataBaseName();

				_dbHelper = new DataBaseHelper(context);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _dbHelper;
	}

	/**
	 * Runs only when the helper creates a new file, as in the constructor's getReadableDatabase
	 * call. The table made here is then overwritten by the copied asset.
	 */
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(createTables(DATABASE_TABLE_PEDIA));
		}catch (Exception e){
			Log.e(TAG,"Exception onCreate:"+e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Returns false (and drops the old database) when the app version has grown or the check fails
	private boolean checkAppVersion() {
		boolean isAppVersionAvailile = false;
		// Preferences are kept in a file named after the database, so each database name tracks
		// its own version.
		SharedPreferences preferences = mycontext.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		PackageInfo pInfo;
		try {
			pInfo = mycontext.getPackageManager().getPackageInfo(mycontext.getPackageName(), 0);
			// The versionName must parse as a float. If it does not, the exception leaves the
			// result false and the asset is copied again on each construction.
			float manifest_version = Float.parseFloat(pInfo.versionName);
			float app_version = preferences.getFloat("manifest_version", 0);

			// For example, versionName "1.2" with 0 stored saves 1.2, deletes the database and
			// returns false, so a copy is made. The next start reads 1.2, which is not greater,
			// and returns true.
			if ( (manifest_version > app_version) &&  editor != null )  {
				editor.putFloat("manifest_version", manifest_version);
				editor.commit();
				mycontext.deleteDatabase(DB_NAME);
			} else {
				isAppVersionAvailile = true;
			}
		}
		catch (Exception e) {
			Log.e(TAG,"exception checkAppVersion: "+ e);
			e.printStackTrace();
		}
		return isAppVersionAvailile;
	}

	private void getTotalRecord(){
		// The count is cached in a static field, so it is computed only while it is still zero or
		// less.
		if(MyApplication.total_record <= 0) {
			Cursor mcursor = null;
			try {
				myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
				mcursor = myDataBase.rawQuery("select count(*) from "+DATABASE_TABLE_PEDIA, null);
				mcursor.moveToFirst();
				int count = mcursor.getInt(0);
				MyApplication.total_record = count;
				Log.e(TAG, "no_of_ques" + count);
			} catch (Exception e) {
				Log.e(TAG, "Exception getTotalRecord: " + e);
				if (myDataBase != null) myDataBase.close();
				myDataBase = null;
				try {
					copydatabase();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} finally {
				// A zero count, from a failed query or an empty table, is counted again through
				// the helper's own connection after any re-copy.
				if (MyApplication.total_record == 0) {
					if (mcursor != null) mcursor.close();
					if (myDataBase != null) myDataBase.close();
					myDataBase = getReadableDatabase();
					mcursor = myDataBase.rawQuery("select count(*) from " + DATABASE_TABLE_PEDIA, null);
					mcursor.moveToFirst();
					MyApplication.total_record = mcursor.getInt(0);
				}
				if (mcursor != null && !mcursor.isClosed()) mcursor.close();
				if (myDataBase != null && myDataBase.isOpen()) {
					myDataBase.close();
					myDataBase = null;
				}
			}
		}
	}

	/**
	 * Returns true only if the file at DB_PATH opens read-only; the connection is closed at once.
	 */
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		try{
			checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			Log.e(TAG,"Exception checkDataBase: "+e);
			//database does't exist yet.
		}
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null;
	}

	public void copydatabase() throws IOException{
		//Open your local db as the input stream
		try {
			InputStream myinput = mycontext.getAssets().open(DB_NAME_Default);
			//Open the empty db as the output stream
			OutputStream myoutput = new FileOutputStream(DB_PATH);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, so the loop stops at the first read that yields no
			// bytes.
			while((length = myinput.read(buffer))>0){
				myoutput.write(buffer, 0, length);
			}
			//Close the streams
			myoutput.flush();
			myoutput.close();
			myinput.close();
		}catch (Exception e){
			// Any failure is only logged, so callers cannot tell whether the copy happened.
			Log.e(TAG, "Exception Copydatabase" +e);
		}
	}

	public void opendatabase() throws SQLException {
		try {

			getTotalRecord();
			//Open the database
			if(myDataBase == null ) {
				myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			}
			// Needs myDataBase open before the call, because selectItemDetails queries it
			// directly.
			getData(selectItemDetails());

		}catch (Exception e){
			if(myDataBase != null) myDataBase.close();
			Log.e(TAG, "Exception opendatabase" +e);
			e.printStackTrace();
			// Falls back to the helper's connection and loads the items again from it.
			myDataBase =getReadableDatabase();
			getData(selectItemDetails());
		}
	}

	@Override
	public synchronized void close() {
		if(myDataBase != null)
		myDataBase.close();
		super.close();
	}

	private String createTables(String name){
		String create = "" ;
		if(myApplication.isHasCategory()){
			create = DATABASE_CREATE_with_Cat;
		}else{
			create = DATABASE_CREATE;
		}
		// Swaps the placeholder word in the template for the real table name.
		create = create.replace("DATABASE_TABLE_NAME", name);
		return create;
	}

	public Cursor selectItemDetails(){
		Cursor cursor= null;
		try {
			cursor = myDataBase.rawQuery("SELECT * FROM " + DATABASE_TABLE_PEDIA, null);
		}catch (Exception e){
			Log.d(TAG, "exception selectItemDetails:" + e);
		}
		// Returns null if the query throws.
		return cursor;
	}

	/**
	 * Replaces both static lists and fills them in cursor order, trimming each value. The category
	 * list is filled only when categories are enabled, so the two lists match row for row. The
	 * cursor is closed here.
	 */
	public void getData(Cursor  c) {
		MyApplication.item_details = new ArrayList<String>();
		myApplication.item_cats = new ArrayList<String>();
		if (c.moveToFirst()) {
			do {
				MyApplication.item_details.add(c.getString(c.getColumnIndex("Item_txt")).trim());
				if(myApplication.isHasCategory())
				myApplication.item_cats.add(c.getString(c.getColumnIndex("Item_Cat")).trim());
			} while (c.moveToNext());
		}
		c.close();

	}

	private SQLiteDatabase getDataBase(boolean isWritable){
		SQLiteDatabase dataBase = null;
		if(isWritable){
			dataBase = getWritableDatabase();
		}else{
			dataBase = getReadableDatabase();
		}
		return dataBase;
	}

	/**
	 * Writes through the helper's writable connection rather than myDataBase, and returns the
	 * number of rows changed.
	 */
	public int update(String table, ContentValues cv, String where, String[] whereArgs){
		return getDataBase(true).update(table, cv, where, whereArgs);
	}

}
