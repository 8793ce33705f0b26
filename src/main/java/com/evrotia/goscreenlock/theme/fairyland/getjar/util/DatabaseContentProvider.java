/*
 * Serves the app-record table through three Uris that differ only in their path: the bare table
 * path is for queries, "table/0" is for inserts and "table/1" is for deletes. Each operation acts
 * only when its Uri matches its own code; otherwise it returns null or 0. update and getType do
 * nothing. The database is opened once in onCreate and shared by every later call.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DatabaseContentProvider extends ContentProvider {

	/* create a UriMatcher class object */
	private static final UriMatcher SURIMATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	/* Provider information */
	public static final String SCHEMEN = "content://";
	public static final String AUTHORITY = "com.evrotia.goscreenlock.theme.fairyland.getjar.provider";
	private static final String TABLE_APPINFO_AUTHORITY = SCHEMEN + AUTHORITY
			+ "/" + DataBaseHelper.TABLE_APP;

	/* UriMatcher match flags */
	private static final int CODE_QUERY_APP_INFO = 100;
	private static final int CODE_INSERT_APP_INFO = 101;
	private static final int CODE_DELETE_APP_INFO = 102;

	/* UriMatcher adding Uri matching rules */
	static {
		// Each path maps to one code, so a query on the insert or delete Uri matches no query case
		// and returns a null cursor.
		SURIMATCHER.addURI(AUTHORITY, DataBaseHelper.TABLE_APP,
				CODE_QUERY_APP_INFO);
		SURIMATCHER.addURI(AUTHORITY, DataBaseHelper.TABLE_APP + "/"
				+ DataBaseHelper.DEFAULT_ID, CODE_INSERT_APP_INFO);
		SURIMATCHER.addURI(AUTHORITY, DataBaseHelper.TABLE_APP + "/1",
				CODE_DELETE_APP_INFO);
	}

	public static final Uri URI_QUERY_APP_INFO = Uri
			.parse(TABLE_APPINFO_AUTHORITY);
	public static final Uri URI_INSERT_APP_INFO = Uri
			.parse(TABLE_APPINFO_AUTHORITY
					+ "/"
					+ DataBaseHelper.DEFAULT_ID);
	public static final Uri URI_DELETE_APP_INFO = Uri
			.parse(TABLE_APPINFO_AUTHORITY + "/1");

	private DataBaseHelper mDbHelper = null;
	/* Data Source */
	private SQLiteDatabase mDB = null;

	@Override
	public boolean onCreate() {
		mDbHelper = new DataBaseHelper(getContext());
		try {
			// Android's getReadableDatabase gives a writable database unless it can only be opened
			// read-only. If opening throws, mDB stays null, and every operation then returns null
			// or 0 instead of failing.
			mDB = mDbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		int code = SURIMATCHER.match(uri);
		switch (code) {
			case CODE_QUERY_APP_INFO :
				if (mDB != null) {
					cursor = mDB.query(DataBaseHelper.TABLE_APP, projection,
							selection, selectionArgs, null, null, sortOrder);
				}
				break;
			default :
				break;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri == null || values == null) {
			return null;
		}
		int code = SURIMATCHER.match(uri);
		switch (code) {
			case CODE_INSERT_APP_INFO :
				if (mDB == null) {
					return null;
				}
				// The new row id is ignored: the caller gets back its own Uri whether or not a row
				// was written.
				mDB.insert(DataBaseHelper.TABLE_APP, null, values);
				break;
		}
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = SURIMATCHER.match(uri);
		switch (code) {
			case CODE_DELETE_APP_INFO :
				if (mDB != null) {
					// Returns how many rows were removed. DataBaseHandler passes "class_name=?"
					// with one argument, so this counts the rows for that activity class.
					return mDB.delete(DataBaseHelper.TABLE_APP, selection,
							selectionArgs);
				}
				break;
			default :
				break;
		}
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
