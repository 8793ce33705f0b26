/*
 * Creates and opens the SQLite file behind the app records: a single table holding each app's
 * name, activity class, package, PNG icon bytes and an integer index. Android's SQLiteOpenHelper
 * calls onCreate the first time the file is made and onUpgrade when DB_VERSION goes up. The
 * upgrade drops the table and builds it again, so every stored row is lost.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	/**
	 * DatabaseContentProvider uses DEFAULT_ID as the last path segment of its insert Uri, which
	 * gives ".../tb_app_info/0"; it is not used as a row id.
	 */
	public static final int DEFAULT_ID = 0;
	public static final String TABLE_APP = "tb_app_info";

	/* Column name field */
	public static final String COL_ID = "_id";
	public static final String COL_APPNAME = "app_name";
	public static final String COL_CLASSNAME = "class_name";
	public static final String COL_PACKAGENAME = "package_name";
	public static final String COL_ICON = "icon";
	public static final String COL_INDEX_FOR_APP = "index_for_app";

	private static final String DATABASE_NAME = "fairyland.db";

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			/* Create app info table */
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_APP + "(" + COL_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_APPNAME
					+ " TEXT," + COL_CLASSNAME + " TEXT,"
					+ COL_PACKAGENAME + " TEXT," + COL_ICON + " BLOB,"
					+ COL_INDEX_FOR_APP + " INTEGER);");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/* Execute SQL statement to delete a database table */
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP);
		/* Re-create the database table */
		onCreate(db);
	}

}
