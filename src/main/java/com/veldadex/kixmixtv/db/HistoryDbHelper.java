/*
 * Defines version 1 of database_kys_history.db with eight tables. Six of them, the ones HistoryDao
 * works on, share one layout: an autoincrement _id, user_id, video_id, save_json and five spare
 * text columns, which is the order HistoryDao's positional INSERT relies on. video_history and
 * video_setting have their own columns.
 */
package com.veldadex.kixmixtv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史记录数据库
 */

public class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        // The null factory selects the default cursor factory, and the version number compared
        // with the one stored in the file decides whether onCreate or onUpgrade runs on open.
        super(context, "database_kys_history.db", null, 1);
    }

    /**
     * Runs only when the database file does not exist yet, inside a transaction opened by
     * SQLiteOpenHelper; IF NOT EXISTS keeps each statement harmless if its table is already
     * present. Adding a column to one of the shared tables also means changing HistoryDao's
     * insert, which supplies exactly nine values.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 视频历史记录
        db.execSQL("CREATE TABLE IF NOT EXISTS video_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,video_id VARCHAR,video_name_w VARCHAR,video_name_c VARCHAR,video_page_type VARCHAR,video_last_watch_time VARCHAR,video_index_number VARCHAR)");
        // 播放清晰度、播放比例设置
        db.execSQL("CREATE TABLE IF NOT EXISTS video_setting(_id INTEGER PRIMARY KEY AUTOINCREMENT,video_quality VARCHAR,video_screen_type VARCHAR)");
        // 视频最后播放历史
        db.execSQL("CREATE TABLE IF NOT EXISTS talbe_video_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR,video_id VARCHAR,save_json VARCHAR," +
                "other_txt1 VARCHAR," +
                "other_txt2 VARCHAR," +
                "other_txt3 VARCHAR," +
                "other_txt4 VARCHAR," +
                "other_txt5 VARCHAR)");
        // 视频收藏历史
        db.execSQL("CREATE TABLE IF NOT EXISTS table_collect_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR,video_id VARCHAR,save_json VARCHAR," +
                "other_txt1 VARCHAR," +
                "other_txt2 VARCHAR," +
                "other_txt3 VARCHAR," +
                "other_txt4 VARCHAR," +
                "other_txt5 VARCHAR)");
        // 预约历史
        db.execSQL("CREATE TABLE IF NOT EXISTS table_appointment_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR,video_id VARCHAR,save_json VARCHAR," +
                "other_txt1 VARCHAR," +
                "other_txt2 VARCHAR," +
                "other_txt3 VARCHAR," +
                "other_txt4 VARCHAR," +
                "other_txt5 VARCHAR)");
        // 搜索历史
        db.execSQL("CREATE TABLE IF NOT EXISTS table_search_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR,video_id VARCHAR,save_json VARCHAR," +
                "other_txt1 VARCHAR," +
                "other_txt2 VARCHAR," +
                "other_txt3 VARCHAR," +
                "other_txt4 VARCHAR," +
                "other_txt5 VARCHAR)");
        // 音乐我的喜欢
        db.execSQL("CREATE TABLE IF NOT EXISTS table_music_love_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR,video_id VARCHAR,save_json VARCHAR," +
                "other_txt1 VARCHAR," +
                "other_txt2 VARCHAR," +
                "other_txt3 VARCHAR," +
                "other_txt4 VARCHAR," +
                "other_txt5 VARCHAR)");
        // 音乐收藏歌单
        db.execSQL("CREATE TABLE IF NOT EXISTS table_music_category_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR,video_id VARCHAR,save_json VARCHAR," +
                "other_txt1 VARCHAR," +
                "other_txt2 VARCHAR," +
                "other_txt3 VARCHAR," +
                "other_txt4 VARCHAR," +
                "other_txt5 VARCHAR)");
    }

    /**
     * Called only when the constructor's version number is higher than the one stored in the file,
     * and the current value 1 matches every file this helper creates.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("ALTER TABLE contacts ADD COLUMN other STRING");
    }
}
