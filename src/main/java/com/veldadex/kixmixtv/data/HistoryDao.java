/*
 * Stores per-user JSON strings in six SQLite tables keyed by user id and video id, with one group
 * of public methods per table, each delegating to a shared set of private helpers that take the
 * table name. Add, update and remove first check for an existing row through hasRecord, so add
 * refuses a pair that already exists while update and remove refuse a missing one. The database
 * handle is opened once in the constructor and shared through the process-wide instance, and the
 * helpers that run SQL are synchronized on that instance. Failures are printed and turned into
 * false, an empty string or an empty array instead of being thrown.
 */
package com.veldadex.kixmixtv.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veldadex.kixmixtv.db.HistoryDbHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {

	/**
	 * Stays null if opening failed; every helper then fails inside its try block, so single reads
	 * return "", list reads return "[]" and writes return false.
	 */
	private SQLiteDatabase database;
	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile HistoryDao instance = null;
	/**
	 * Opens the database through HistoryDbHelper, creating the tables on first run; any error is
	 * printed and swallowed.
	 */
	public HistoryDao(Context context) {
		try {
			HistoryDbHelper dbHelper = new HistoryDbHelper(context);
			database = dbHelper.getWritableDatabase();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the context passed on the first call is used to open the database; contexts passed
	 * later are ignored.
	 */
	public static HistoryDao getInstance(Context context) {
		if (instance == null) {
			synchronized (HistoryDao.class) {
				if (instance == null) {
					instance = new HistoryDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Every table group follows the same contract: add returns false if the pair already has a
	 * non-empty save_json, update and remove return false if it has none, clear returns true even
	 * when nothing matched, get returns the stored JSON or "", and the list getter returns a JSON
	 * array of strings.
	 */
	public boolean addVideoHistory(String user_id,String video_id,String save_json){
		return insertRecord("talbe_video_history",user_id,video_id,save_json);
	}
	public boolean updateVideoHistory(String user_id,String video_id,String save_json){
		return updateRecord("talbe_video_history",user_id,video_id,save_json);
	}
	public boolean removeVideoHistory(String user_id,String video_id){
		return deleteRecord("talbe_video_history",user_id,video_id);
	}
	public boolean clearVideoHistory(String user_id){
		return deleteAllForUser("talbe_video_history",user_id);
	}
	public boolean hasVideoHistory(String user_id,String video_id){
		return hasRecord("talbe_video_history",user_id,video_id);
	}
	public String getVideoHistory(String user_id,String video_id){
		return querySaveJson("talbe_video_history",user_id,video_id);
	}
	public String getVideoHistoryList(String user_id){
		return queryAllSaveJson("talbe_video_history",user_id);
	}
	/**
	 * 视频收藏功能
	 */
	public boolean addCollectHistory(String user_id,String video_id,String save_json){
		return insertRecord("table_collect_history",user_id,video_id,save_json);
	}
	public boolean updateCollectHistory(String user_id,String video_id,String save_json){
		return updateRecord("table_collect_history",user_id,video_id,save_json);
	}
	public boolean removeCollectHistory(String user_id,String video_id){
		return deleteRecord("table_collect_history",user_id,video_id);
	}
	public boolean clearCollectHistory(String user_id){
		return deleteAllForUser("table_collect_history",user_id);
	}
	public boolean hasCollectHistory(String user_id,String video_id){
		return hasRecord("table_collect_history",user_id,video_id);
	}
	public String getCollectHistory(String user_id,String video_id){
		return querySaveJson("table_collect_history",user_id,video_id);
	}
	public String getCollectHistoryList(String user_id){
		return queryAllSaveJson("table_collect_history",user_id);
	}
	/**
	 * 视频预约功能
	 */
	public boolean addAppointment(String user_id,String video_id,String save_json){
		return insertRecord("table_appointment_history",user_id,video_id,save_json);
	}
	public boolean updateAppointment(String user_id,String video_id,String save_json){
		return updateRecord("table_appointment_history",user_id,video_id,save_json);
	}
	public boolean removeAppointment(String user_id,String video_id){
		return deleteRecord("table_appointment_history",user_id,video_id);
	}
	public boolean clearAppointment(String user_id){
		return deleteAllForUser("table_appointment_history",user_id);
	}
	public boolean hasAppointment(String user_id,String video_id){
		return hasRecord("table_appointment_history",user_id,video_id);
	}
	public String getAppointment(String user_id,String video_id){
		return querySaveJson("table_appointment_history",user_id,video_id);
	}
	public String getAppointmentList(String user_id){
		return queryAllSaveJson("table_appointment_history",user_id);
	}
	/**
	 * 搜索历史功能
	 */
	public boolean addSearchHistory(String user_id,String video_id,String save_json){
		return insertRecord("table_search_history",user_id,video_id,save_json);
	}
	public boolean updateSearchHistory(String user_id,String video_id,String save_json){
		return updateRecord("table_search_history",user_id,video_id,save_json);
	}
	public boolean removeSearchHistory(String user_id,String video_id){
		return deleteRecord("table_search_history",user_id,video_id);
	}
	public boolean clearSearchHistory(String user_id){
		return deleteAllForUser("table_search_history",user_id);
	}
	public boolean hasSearchHistory(String user_id,String video_id){
		return hasRecord("table_search_history",user_id,video_id);
	}
	public String getSearchHistory(String user_id,String video_id){
		return querySaveJson("table_search_history",user_id,video_id);
	}
	public String getSearchHistoryList(String user_id){
		return queryAllSaveJson("table_search_history",user_id);
	}
	/**
	 * 音乐我的喜欢
	 */
	public boolean addMusicLove(String user_id,String video_id,String save_json){
		return insertRecord("table_music_love_history",user_id,video_id,save_json);
	}
	public boolean updateMusicLove(String user_id,String video_id,String save_json){
		return updateRecord("table_music_love_history",user_id,video_id,save_json);
	}
	public boolean removeMusicLove(String user_id,String video_id){
		return deleteRecord("table_music_love_history",user_id,video_id);
	}
	public boolean clearMusicLove(String user_id){
		return deleteAllForUser("table_music_love_history",user_id);
	}
	public boolean hasMusicLove(String user_id,String video_id){
		return hasRecord("table_music_love_history",user_id,video_id);
	}
	public String getMusicLove(String user_id,String video_id){
		return querySaveJson("table_music_love_history",user_id,video_id);
	}
	public String getMusicLoveList(String user_id){
		return queryAllSaveJson("table_music_love_history",user_id);
	}
	/**
	 * 音乐收藏歌单
	 */
	public boolean addMusicCategory(String user_id,String video_id,String save_json){
		return insertRecord("table_music_category_history",user_id,video_id,save_json);
	}
	public boolean updateMusicCategory(String user_id,String video_id,String save_json){
		return updateRecord("table_music_category_history",user_id,video_id,save_json);
	}
	public boolean removeMusicCategory(String user_id,String video_id){
		return deleteRecord("table_music_category_history",user_id,video_id);
	}
	public boolean clearMusicCategory(String user_id){
		return deleteAllForUser("table_music_category_history",user_id);
	}
	public boolean hasMusicCategory(String user_id,String video_id){
		return hasRecord("table_music_category_history",user_id,video_id);
	}
	public String getMusicCategory(String user_id,String video_id){
		return querySaveJson("table_music_category_history",user_id,video_id);
	}
	public String getMusicCategoryList(String user_id){
		return queryAllSaveJson("table_music_category_history",user_id);
	}

	/**
	 * The check and the insert run under one lock on this instance, so two concurrent adds for the
	 * same pair cannot both insert; hasRecord re-enters the same lock through querySaveJson.
	 */
	private synchronized boolean insertRecord(String table, String user_id, String video_id, String save_json) {
		if (hasRecord(table, user_id, video_id)) {
			return false;
		} else {
			try {
				// Positional insert: null lets AUTOINCREMENT assign _id, followed by user_id,
				// video_id, save_json and empty strings for the five other_txt columns, so it
				// relies on the nine-column order defined in HistoryDbHelper.
				database.execSQL("INSERT INTO " + table + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{
						user_id, video_id,save_json,"","","","",""
				});
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return false;
		}
	}
	/**
	 * Rewrites save_json on every row matching the pair, and returns false without running the
	 * update when the pair has no non-empty save_json.
	 */
	private synchronized boolean updateRecord(String table, String user_id, String video_id, String save_json) {
		if (hasRecord(table, user_id, video_id)) {
			try {
				database.execSQL("UPDATE "+table +" SET save_json=? WHERE user_id=? AND video_id=?", new Object[]{save_json, user_id, video_id});
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Deletes every row with the pair, not only the first one that hasRecord looked at.
	 */
	private synchronized boolean deleteRecord(String table, String user_id, String video_id) {
		if (hasRecord(table, user_id, video_id)) {
			try {
				database.execSQL("DELETE FROM "+table +" WHERE user_id=? AND video_id=?", new Object[]{user_id, video_id});
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Existence means a non-empty save_json, so a row stored with an empty or null save_json
	 * counts as absent and a later add for that pair inserts another row beside it.
	 */
	private boolean hasRecord(String table, String user_id, String video_id) {
		return !TextUtils.isEmpty(querySaveJson(table,user_id,video_id));
	}
	/**
	 * Returns save_json of the first matching row, or "" when nothing matches or the query throws;
	 * a NULL column comes back as null.
	 */
	private synchronized  String querySaveJson(String table, String user_id, String video_id){
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM "+table +" WHERE user_id=? AND video_id=?", new String[]{user_id, video_id});
			String string =  "";
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				string = cursor.getString(cursor.getColumnIndex("save_json"));
			}
			cursor.close();
			return string;
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			return "";
		}
	}
	/**
	 * Returns true whenever the statement runs, including when the user had no rows.
	 */
	private synchronized boolean deleteAllForUser(String table, String user_id){
		try {
			database.execSQL("DELETE FROM "+table +" WHERE user_id=?", new Object[]{user_id});
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Collects every save_json for the user and serializes the list with fastjson, so each element
	 * stays a string: rows holding {"a":1} and {"b":2} give ["{\"a\":1}","{\"b\":2}"], and no rows
	 * give []. A failed query keeps whatever was collected before the failure; a failed
	 * serialization returns "".
	 */
	private synchronized  String queryAllSaveJson(String table, String user_id){
		List<String> stringList = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM "+table +" WHERE user_id=?", new String[]{user_id});
			while(cursor.moveToNext()){
				stringList.add(cursor.getString(cursor.getColumnIndex("save_json")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		String resultJson = "";
		try {
			resultJson = JSON.toJSONString(stringList);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return resultJson;
	}

}
