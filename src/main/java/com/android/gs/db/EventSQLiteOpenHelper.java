/*
 * Keeps one SQLite table of events, each row holding the account, event id and time as text.
 * GSUtils.reportData inserts a row whenever an upload fails. queryAll returns the rows in
 * insertion order, and delAll clears them.
 */
package com.android.gs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存上报失败的事件，下次GsInit时作为历史数据上报
 */
public class EventSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "gs_event.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "event";

	public EventSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME
				+ " (id INTEGER primary key autoincrement, userId text, eventId text, time text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every cached row instead of migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insert(String userId, String eventId, String time) {
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("eventId", eventId);
		values.put("time", time);
		return getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	public Cursor queryAll() {
		// Ordered by ascending autoincrement id, so the oldest rows come first; the caller closes
		// the cursor, as GSTest's rows() does.
		return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "id");
	}

	public void delAll() {
		getWritableDatabase().delete(TABLE_NAME, null, null);
	}
}
