package com.nordevan.sdk.MultiDownloader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind FileService: one table, filedownlog, with a row per download thread.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "nordevan_multidownload.db";
    private static final int VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement,"
                + " downpath varchar(500), threadid INTEGER, downlength INTEGER, block INTEGER,"
                + " loading INTEGER)");
    }

    /**
     * Saved progress is only a cache, so an upgrade starts with an empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS filedownlog");
        onCreate(db);
    }
}
