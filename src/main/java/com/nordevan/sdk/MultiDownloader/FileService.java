/*
 * Keeps per-thread download progress in the SQLite table filedownlog, with one row per download
 * path and thread id, opened through a DBOpenHelper. A download first calls save to insert a row
 * for each thread. It then calls update or updateAll to rewrite each row's downloaded length and
 * loading flag, getData to read the rows back as a map keyed by thread id, and delete to drop
 * every row for a path. Each method opens its own database handle and closes it before returning.
 */
package com.nordevan.sdk.MultiDownloader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class FileService {
    private DBOpenHelper openHelper;

    public FileService(Context context) {
        openHelper = new DBOpenHelper(context);
    }

    /**
     * Builds a map from thread id to a DownloadMSG filled from every row whose downpath equals
     * path. An unknown path gives an empty map, and when two rows share a thread id the one read
     * later replaces the earlier.
     */
    public Map<Integer,DownloadMSG> getData(String path) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from filedownlog where downpath=?", new String[]{path});
        Map<Integer , DownloadMSG> data = new HashMap<Integer , DownloadMSG>();
        DownloadMSG downloadMSG = null;
        while (cursor.moveToNext()) {
        	downloadMSG = new DownloadMSG();
        	downloadMSG.threadid = cursor.getInt(cursor.getColumnIndex("threadid"));
        	downloadMSG.downlength = cursor.getLong(cursor.getColumnIndex("downlength"));
        	downloadMSG.block = cursor.getLong(cursor.getColumnIndex("block"));
        	downloadMSG.downpath = cursor.getString(cursor.getColumnIndex("downpath"));
        	downloadMSG.loading = cursor.getInt(cursor.getColumnIndex("loading"));
            data.put(downloadMSG.threadid, downloadMSG);

        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * All inserts run in one transaction, so they are committed together or, if one throws, not at
     * all. The map key, not the value's threadid, fills the thread id column.
     */
    public void save(String path, Map<Integer , DownloadMSG> map) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            for(Map.Entry<Integer , DownloadMSG> entry : map.entrySet()){
                db.execSQL("insert into filedownlog(downpath, threadid, downlength,block,loading) values(?,?,?,?,?)",
                        new Object[]{path, entry.getKey(), entry.getValue().downlength, entry.getValue().block, entry.getValue().loading});
            }
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
        db.close();
    }

    /**
     * The row is matched by each value's own downpath, so values must carry the path they were
     * saved under.
     */
    public void updateAll(Map<Integer , DownloadMSG> map) {
        System.out.println("map:"+map);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            for(Map.Entry<Integer , DownloadMSG> entry : map.entrySet()){
                db.execSQL("update filedownlog set downlength=?,loading=? where downpath=? and threadid=?",
                        new Object[]{entry.getValue().downlength, entry.getValue().loading, entry.getValue().downpath, entry.getKey()});
            }
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Synchronized, so calls from several download threads on one instance run one at a time. An
     * exception is printed, and the transaction ends without being marked successful, so it rolls
     * back.
     */
    public synchronized void update(DownloadMSG downloadMSG) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try{
                db.execSQL("update filedownlog set downlength=?,loading=? where downpath=? and threadid=?",
                        new Object[]{downloadMSG.downlength, downloadMSG.loading, downloadMSG.downpath, downloadMSG.threadid});
            
            db.setTransactionSuccessful();
        	}catch(Exception e) {
        		e.printStackTrace();
        	} finally{
            db.endTransaction();
        }
        db.close();
    }

    public void delete(String path) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.execSQL("delete from filedownlog where downpath=?", new Object[]{path});
        db.close();
    }

}
