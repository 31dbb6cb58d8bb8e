/*
 * Owns the on-device SQLite file that stores one table of deleted alerts, each row pairing a user
 * name with an alert id under an autoincrement key. The framework calls onCreate when the file is
 * first created and onUpgrade when the stored version is below DATABASE_VERSION. An upgrade drops
 * the table and rebuilds it empty, so stored rows do not survive.
 */
package com.melletor.datavis1.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper  extends SQLiteOpenHelper {

	public static final String TABLE_DELETED_ALERTS = "deleted_alert_list";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_USER_NAME = "user_name";
	public static final String COLUMN_ALERT_ID = "alert_id";
	private static final String DATABASE_NAME = "alerts.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which empties the table.
	 */
	private static final int DATABASE_VERSION = 6;
	// Database creation sql statement

	private static final String DATABASE_CREATE = "create table "
			+ TABLE_DELETED_ALERTS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_USER_NAME + " text not null, "
			+ COLUMN_ALERT_ID + " text not null" + ");";

	
	
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
		System.out.println(DATABASE_CREATE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DELETED_ALERTS);
		onCreate(db);
	}
}
