/*
 * Keeps SDK data in a local SQLite database with two tables. mivevik_table holds rows of project,
 * type and data that callers insert, read through a cursor, update and delete by id. status_table
 * holds one counter per key and type, where the key is usually project and user joined by
 * MergeString and the type is a ColumnType name; UNIQUE on that pair lets replace() act as an
 * upsert. The counters track payments, level time, per-mission seconds and start, login and
 * play-day counts, some of them restarted by date. Mission timing also reads start times kept in
 * MiveVikHelper.GTM.
 */
package com.mivevik.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SQLCache extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "mivevik_table";
	private static final String STATUS_TABLE_NAME = "status_table";
	private static final String DATABASE_NAME = "MIVEVIK.db";

	public SQLCache(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Creates the message table; its column names match the M_ constants near the end of the
		// class.
		String DATABASE_CREATE_SQL = "CREATE TABLE mivevik_table (m_id INTEGER primary key autoincrement, m_proj text, m_type text, M_DATA text);";
		sqLiteDatabase.execSQL(DATABASE_CREATE_SQL);
		
		// The status table is built from the column-name constants; UNIQUE(proj_name,type) allows
		// at most one row per key and type, which every replace() call relies on.
		String STATUS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS %s ( %s INTEGER primary key autoincrement, %s text, %s text, %s int, %s text, UNIQUE(%s,%s));";
		sqLiteDatabase.execSQL(String.format(STATUS_TABLE_SQL,STATUS_TABLE_NAME,proj_id,proj_name,type,count,date,proj_name,type));
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Any version change drops both tables, so all stored messages and counters are lost
		// before the tables are created again.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS mivevik_table");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS status_table");
		onCreate(sqLiteDatabase);
	}


	public void recordLevelTime(String gameID,String subtype,long levelTime)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String key = MergeString(gameID, subtype);
		 String strsql = String.format("select %s from %s where %s = ? and %s = ?;",count,STATUS_TABLE_NAME,proj_name,type);
		 // If no row exists the loop never runs and times stays 0.
		 Cursor cur = db.rawQuery(strsql  , new String[]{key, ColumnType.LevelUpTime.toString()});
		 int times = 0;
		 while(cur.moveToNext())
		 {
			times = cur.getInt(0);
		 }
		 cur.close();
		 
		 ContentValues dt = new ContentValues();		
		 dt.put(proj_name,key);
		 dt.put(type,ColumnType.LevelUpTime.toString()); 
		 // Adds levelTime to the running total. For example, 30 stored plus 12 gives 42.
		 dt.put(count,times+levelTime); 
		 
		 
		 
		 // replace() deletes the row with the same key and type before inserting, so columns not
		 // set here, such as date, come back null.
		 db.replace(STATUS_TABLE_NAME, null, dt);
	}
	
	public void recordMission(String gameID,String subtype)
	{
		// Stores the elapsed seconds of every mission currently in progress
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			String key = MergeString(gameID, subtype);
			
			// Start times come from this shared JSON object, keyed by mission ID with millisecond
			// values; when it is null nothing is written.
			JSONObject obj = MiveVikHelper.GTM.JsonMissionData;
			if(obj == null) 
				return;
			Iterator<String> iter = obj.keys();
			long now_ms = System.currentTimeMillis();
			while(iter.hasNext())
			{
				String str = iter.next();
				// A value that is not a number throws JSONException, which ends the loop and
				// leaves the remaining missions unrecorded.
				long start_ms = obj.getLong(str);		
				// Whole seconds since the start, clamped at 0 if the clock reads before it; for
				// example 95500 ms elapsed stores 95.
				long time = (now_ms - start_ms)/1000;
				if(time <= 0 ) time = 0;
				
				ContentValues dt = new ContentValues();		
				dt.put(proj_name,key);
				// Each mission gets its own row typed Mission|<id>, and its value is overwritten
				// rather than added to.
				dt.put(type,MergeString(ColumnType.Mission.toString(), str)); 
				dt.put(count,time); 
				
				db.replace(STATUS_TABLE_NAME, null, dt);
			}
		}catch(JSONException e){}
	}
	
	public void recordMissionEnd(String gameID,String subtype,String MissionID)
	{
 		SQLiteDatabase db = this.getWritableDatabase();
		String mission_name = MergeString(ColumnType.Mission.toString(),MissionID);

		// Removes the mission row for this key, so GetOnMissionTime reads 0 afterwards.
		db.delete(STATUS_TABLE_NAME, proj_name + " = ? and "+type + " = ?", new String[]{MergeString(gameID, subtype)
				,mission_name});
	}
	
	public long insert(String projName,String MType,String MData)
	{
		SQLiteDatabase sql = this.getWritableDatabase();
		ContentValues dt = new ContentValues();		
		dt.put(M_PROJ,projName);
		dt.put(M_TYPE,MType); 
		dt.put(M_DATA,MData); 
		// Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
		return sql.insert(TABLE_NAME, null, dt);	
	}
	
	
	public Cursor select()
	{
		SQLiteDatabase sql = this.getReadableDatabase();
		Cursor recordCursor;
		String columns[] = null;
		String orderBy = null;
		String selection = null;
		String groupBy = null;
		String having = null;
		// All rows and columns of the message table, in no set order; the caller must close the
		// cursor.
		recordCursor = sql.query(TABLE_NAME, columns, selection, null, groupBy, having, orderBy);
		return recordCursor;		
	}
	
	public Cursor Query(String mProj_Name)
	{
		SQLiteDatabase sql = this.getWritableDatabase();
		// Columns come back in the order m_id, M_DATA, m_type, so callers reading by index must
		// follow that order.
		return sql.rawQuery("select m_id,M_DATA,m_type from mivevik_table where m_proj = ?;", new String[]{String.valueOf(mProj_Name)});
	}
	
	public void delete(int m_id)
	{
		SQLiteDatabase sql = this.getWritableDatabase();
		String[] whereArgs = {Integer.toString(m_id)};
		sql.delete(TABLE_NAME, "m_id = ?", whereArgs);
	}
	
	public void update(int m_id,String projName,String MType,String MData)
	{
		SQLiteDatabase sql = this.getWritableDatabase();
		
		String mId = Integer.toString(m_id);
		String[] whereArgs = {mId}; 
		
		ContentValues dt = new ContentValues();		
		dt.put(M_PROJ,projName);
		dt.put(M_TYPE,MType); 
		dt.put(M_DATA,MData); 				
		
		sql.update(TABLE_NAME, dt, "m_id = ?", whereArgs);
	}

	
	public String GetPrePayDate(String mProjectName,String mOpenID)
	{
		String res = "";
		SQLiteDatabase sql = this.getWritableDatabase();
		
		String key = MergeString(mProjectName, mOpenID);
		String strsql = String.format("select %s from %s where %s = ? and %s = ?;",date,STATUS_TABLE_NAME,proj_name,type);
		Cursor cur = sql.rawQuery(strsql  , new String[]{key, ColumnType.PayNum.toString()});
				
		// With no PayNum row the result stays the empty string; otherwise it is the date written
		// by the last PayNumIncrease.
		while(cur.moveToNext())
		{
			res = cur.getString(0);
		}
		cur.close();
		return res;
	}
	
	public int PayNumIncrease(String mProjectName,String mOpenID)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String key = MergeString(mProjectName, mOpenID);
		
		String strsql = String.format("select %s from %s where %s = ? and %s = ?;",count,STATUS_TABLE_NAME,proj_name,type);
		Cursor cur = db.rawQuery(strsql  , new String[]{key, ColumnType.PayNum.toString()});
		int paynum = 0;
		while(cur.moveToNext())
		{
			paynum = cur.getInt(0);
		}
		cur.close();
		

		ContentValues values = new ContentValues();
		// The device flag is keyed by the project name alone, while the account flag and the pay
		// count use project and user together.
		values.put(proj_name,mProjectName);
		values.put(type,ColumnType.PaymentDevice.toString()); 
		values.put(count,1); 
		db.replace(STATUS_TABLE_NAME, null, values);
		
		ContentValues v2 = new ContentValues();		
		v2.put(proj_name,key);
		v2.put(type,ColumnType.PaymentAccount.toString()); 
		v2.put(count,1); 
		db.replace(STATUS_TABLE_NAME, null, v2);
		
		
		// The PayNum row is rewritten with today's date and the count plus one; a stored 2 becomes
		// 3, which is also returned.
		ContentValues dt = new ContentValues();		
		dt.put(proj_name,key);
		dt.put(type,ColumnType.PayNum.toString()); 
		dt.put(date,today); 
		dt.put(count,paynum + 1);
		db.replace(STATUS_TABLE_NAME, null, dt);
		
		return paynum + 1;
		
	}
	
	public int GetOnLevelTime(String mProjectName,String mOpenID)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String key = MergeString(mProjectName, mOpenID);
		 String strsql = String.format("select %s from %s where %s = ? and %s = ?;",count,STATUS_TABLE_NAME,proj_name,type);
		 Cursor cur = db.rawQuery(strsql  , new String[]{key, ColumnType.LevelUpTime.toString()});
		 int times = 0;
		 while(cur.moveToNext())
		 {
			 times = cur.getInt(0);
		 }
		 cur.close();
		
		return times;
	}
	
	public int GetOnMissionTime(String mProjectName,String mOpenID,String MissionID)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String key = MergeString(mProjectName, mOpenID);
		String strsql = String.format("select %s from %s where %s = ? and %s = ?;"
				,count,STATUS_TABLE_NAME,proj_name,type);
		Cursor cur = db.rawQuery(strsql  , new String[]{key, MergeString(ColumnType.Mission.toString(),MissionID)});
		int times = 0;
		while(cur.moveToNext())
		{
			times = cur.getInt(0);
		}
		cur.close();
		
		return times;
	}
	
	public int GetAndUpdateStatusByColumn(String mProjectName,String mOpenID,ColumnType mType,String id_date)
	{
		SQLiteDatabase sql = this.getWritableDatabase();
		// With a null user the counter is kept per project only.
		if(mOpenID != null)
			mProjectName = MergeString(mProjectName, mOpenID);

		String strsql = String.format("select %s from %s where %s = ? and %s = ?;",count,STATUS_TABLE_NAME,proj_name,type);
		Cursor cur = sql.rawQuery(strsql  , new String[]{String.valueOf(mProjectName), mType.toString()});
				
		int times = 0;
		while(cur.moveToNext())
		{
			times = cur.getInt(0);
		}
		cur.close();
		
		// With an existing counter and a date, the second query finds the count only if the stored
		// date matches; a different date yields 0, so the count restarts for the new date.
		if(times != 0 && id_date != null)
		{		
			String strsql1 = String.format("select %s from %s where %s = ? and %s = ? and %s = ?;"
							,count,STATUS_TABLE_NAME,proj_name,type,date)	;
			
			Cursor cur1 = sql.rawQuery(strsql1  , new String[]{String.valueOf(mProjectName), mType.toString(), id_date});
					
			int local_times = 0;
			while(cur1.moveToNext())
			{
				local_times = cur1.getInt(0);
			}
			cur1.close();
			
			String condition = proj_name + " = ? and "+type + " = ?";
			
			String[] whereArgs = {mProjectName,mType.toString()};
	 
		  ContentValues dt = new ContentValues();		
		  dt.put(proj_name,mProjectName);
		  dt.put(date,id_date); 

		  // For example LoginCount stored at 5 gives 6 on the same date and 1 on another; PlayDays
		  // keeps its value on the same date and becomes 1 on a new one.
		  int http_count = GetOldValueByType(local_times, mType);
		  dt.put(count,http_count); 		
			
		  // The matched row keeps its type while its date and count are overwritten.
		  sql.update(STATUS_TABLE_NAME, dt,condition, whereArgs);
			
		  return http_count;
		}else if(id_date != null)
		  {
				// No counter yet, so a row starting at 1 for this date is inserted.
				ContentValues dt = new ContentValues();		
				dt.put(proj_name,mProjectName);
				dt.put(date,id_date); 
				dt.put(type,mType.toString()); 
				dt.put(count,1);
				sql.insert(STATUS_TABLE_NAME, null, dt);	  
				// The insert path returns the 1 it stored.
				return 1;
		  }
		
		// Without a date nothing is written, and the stored count, or 0, is returned.
		return times;
	}
	
	// Start and login counts are incremented; play days only start counting from zero
	private int GetOldValueByType(int old,ColumnType mType)
	{
		// Types other than these three return the value unchanged.
		switch(mType)
		{
		case LoginCount:
			old ++;
			break;
		case StartCount:
			old ++;
			break;
		case PlayDays:
			if(old == 0)
				old = old + 1;
			break;
		}
		
		return old;
	}
	
	public int getMissionTime(String mProjectName,String mOpenID,String MissionName)
	{
		int http_seconds = 0;
		try {
			long last_playtime = 0;
			JSONObject obj = MiveVikHelper.GTM.JsonMissionData;
			// -1 signals that no mission start times are available.
			if(obj == null) return -1;
			if(obj.has(MissionName))
			{
				long start_time = obj.getLong(MissionName);
				// A mission still running reports the seconds since its start.
				long total_time = (System.currentTimeMillis() - start_time)/1000;
				if(total_time <= 0)
					total_time = 0;
				http_seconds = (int)total_time;
			}else{
				// Otherwise the result is the helper's play time, floored at 0, plus the seconds
				// stored in that mission's row.
				last_playtime = MiveVikHelper.GTM.getPlayTime();
				if(last_playtime <= 0) last_playtime = 0;
				int local_t = GetOnMissionTime(mProjectName, mOpenID, MissionName);
				http_seconds = (int)(last_playtime + local_t);
			}
		} catch (JSONException e) {
			// Malformed mission data yields 0.
			return 0;
		}
		
		return http_seconds;
	}
	
	public void InitLevelTime(String mProjectName,String mOpenID)
	{
		SQLiteDatabase sql = this.getWritableDatabase();
		String key = MergeString(mProjectName, mOpenID);
		
		ContentValues dt = new ContentValues();		
		dt.put(proj_name,key);
		dt.put(type,ColumnType.LevelUpTime.toString()); 
		// Resets the level-time total to 0, which recordLevelTime then adds to.
		dt.put(count,0);
		sql.replace(STATUS_TABLE_NAME, null, dt);	
	}
	
	public String MergeString(String str1,String str2)
	{
		// String.valueOf turns a null first part into the text null, and append does the same for
		// the second; MergeString("g", "u") gives g|u.
		StringBuilder builder = new StringBuilder(String.valueOf(str1));
		builder.append("|");
		builder.append(str2);
		return builder.toString();
	}
	
	/**
	 * The constant names are stored as text in the type column, so renaming one leaves rows saved
	 * under the old name unmatched.
	 */
	public enum ColumnType
	{
		StartCount,
		LoginCount,
		PlayDays,
		PaymentDevice,
		PaymentAccount,
		PayNum,
		LevelUpTime,
		Mission
	};

	/**
	 * Column names of the message table.
	 */
	public static final String M_ID = "m_id";
	public static final String M_PROJ = "m_proj";
	public static final String M_TYPE = "m_type";
	public static final String M_DATA = "M_DATA";
	
	/**
	 * Column names of the status table, used both to create it and in every query on it.
	 */
	public static final String proj_id = "proj_id";
	public static final String proj_name = "proj_name";
	public static final String type = "type";
	public static final String count = "count";
	public static final String date = "date";

	/**
	 * The ColumnType names as strings, the same values written to the type column.
	 */
	public static final String start_count = ColumnType.StartCount.toString();
	public static final String login_count = ColumnType.LoginCount.toString();
	public static final String play_days = ColumnType.PlayDays.toString();
	public static final String payment_device = ColumnType.PaymentDevice.toString();
	public static final String payment_account = ColumnType.PaymentAccount.toString();

	
	
}
