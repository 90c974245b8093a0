/*
 * A lazily created, single SQLite helper over cache.db with two tables. history holds one row per
 * article id with its JSON and a write time. game_download is written and read through the generic
 * execute and query methods. put replaces any earlier row for the same id, getHistoryList parses
 * rows newest first, and onCreate and onUpgrade both run the create statements, which only add
 * missing tables.
 */
package com.app.micaihu.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存库 cache.db: 阅读历史 (history) 与游戏下载记录 (game_download)
 */
public class CacheStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "cache.db";
    /**
     * onUpgrade only re-runs the create-if-not-exists statements, so raising this version adds
     * missing tables but never alters existing ones.
     */
    private static final int DB_VERSION = 1;

    private static final String CREATE_HISTORY = "create table if not exists history ("
            + "_id text primary key, json text, time integer)";
    /** 列顺序即 GameDownloadActivity 无列名 insert 的值顺序 */
    private static final String CREATE_GAME_DOWNLOAD = "create table if not exists game_download ("
            + "_id text primary key, name text, \"desc\" text, url text, logo text, packname text, "
            + "path text, size text)";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed helper
     * to other threads.
     */
    private static volatile CacheStore instance;

    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    private CacheStore() {
        // It uses the application object as its context rather than any activity.
        super(AppApplication.getInstance(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_HISTORY);
        db.execSQL(CREATE_GAME_DOWNLOAD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** 启动时在后台打开数据库 */
    public void preloadCache() {
        // Opening here creates or upgrades the file early, so later calls find the database
        // already open.
        getWritableDatabase();
    }

    /** 记一条阅读历史 (同一文章只留最新一次) */
    public void put(String id, String json) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("json", json);
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE removes the old row with the same _id and inserts the new one. This
        // refreshes time and moves the article to the top of the history.
        getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 阅读历史, 最近的在前 */
    public List<NewsEntity> getHistoryList() {
        List<NewsEntity> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("history", new String[]{"json"}, null, null, null, null, "time desc")) {
            while (c.moveToNext()) {
                NewsEntity entity = GsonUtils.fromJson(c.getString(0), NewsEntity.class);
                // Rows whose JSON parses to null are skipped.
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    public void clearHistory() {
        getWritableDatabase().delete("history", null, null);
    }

    /** 执行一条语句, 值用 ? 占位并由 args 传入; 成功返回 true */
    public boolean execute(String sql, Object... args) {
        try {
            getWritableDatabase().execSQL(sql, args);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** 查询一张表, 每行是列名到值的 Map */
    public List<Map<String, Object>> query(String[] columns, String selection, String[] selectionArgs,
                                           String table, String orderBy) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Null columns select every column, and try-with-resources closes the Cursor even if
        // reading fails.
        try (Cursor c = getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy)) {
            while (c.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Every non-null value is read as a string, so integer columns come back as
                    // text, for example 42 as "42". SQL NULL becomes a null map value.
                    row.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_NULL ? null : c.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
