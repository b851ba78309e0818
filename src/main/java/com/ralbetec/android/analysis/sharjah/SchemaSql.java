/*
 * Table names and create-table statements for the Sharjah database; each statement uses "if not
 * exists", so running it on an existing database leaves tables and rows as they are.
 */
package com.ralbetec.android.analysis.sharjah;

/**
 * sharjah.db 的建表语句
 */
public class SchemaSql {
    /**
     * One row per UserBehaviorEntry, with session_id, event_code and create_date copied out of the
     * JSON in data so SQL can filter and sort on them.
     */
    public static final String TABLE_USER_BEHAVIOR = "user_behavior";
    /**
     * Counted and purged together with user_behavior by SharjahDBManager's totals and seven-day
     * cleanup.
     */
    public static final String TABLE_PAGE_INFOS = "page_infos";
    /**
     * Keyed by album_id rather than an autoincrement id, which lets saveUserVideoEntry replace an
     * album's row instead of adding another.
     */
    public static final String TABLE_USER_VIDEO = "user_video";
    public static final String TABLE_USER_PATH = "user_path";
    public static final String TABLE_DEVELOPMENT_HISTORY = "development_history";

    //用户行为：每行一条上报实体（json）
    public static final String CREATE_SQL_1 = "create table if not exists " + TABLE_USER_BEHAVIOR
            + " (id integer primary key autoincrement, session_id text, event_code text, create_date integer, data text)";
    //页面浏览
    public static final String CREATE_SQL_2 = "create table if not exists " + TABLE_PAGE_INFOS
            + " (id integer primary key autoincrement, session_id text, page_name text, create_date integer, data text)";
    //观看过的专辑
    public static final String CREATE_SQL_3 = "create table if not exists " + TABLE_USER_VIDEO
            + " (album_id integer primary key, album_name text, album_describe text, album_image text, update_date integer)";
    //页面路径
    public static final String CREATE_SQL_4 = "create table if not exists " + TABLE_USER_PATH
            + " (id integer primary key autoincrement, session_id text, create_date integer, data text)";
    //成长历史
    public static final String CREATE_SQL_5 = "create table if not exists " + TABLE_DEVELOPMENT_HISTORY
            + " (id integer primary key autoincrement, session_id text, create_date integer, data text)";
}
