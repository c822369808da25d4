/*
 * Adds missing text columns to an exam table. checkAndUpdateColumn opens the special download
 * course database and confirms the table exists with IsTableExist. It then adds txname and Remark
 * only where checkColumnExist1 finds them absent. Any exception is printed and swallowed, so a
 * failure skips the remaining steps without reaching the caller.
 */
package com.zendaro.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.tsz.afinal.FinalDb;

public class ExamDBUtils {

	private static final String TAG = "DBUtils";

    public static boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names, so
            // getColumnIndex gives -1 only for an absent column. A query error, such as a missing
            // table, is logged and gives false.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Log.e(TAG, "checkColumnExists1..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
	
	public static void checkAndUpdateColumn(Context mContext,String tableName) {
		try {
			// The database DBStore keeps the exam tables in (the last one MyApplication inits).
			SQLiteDatabase db = FinalDb.create(mContext, ConstAnts.BRKJ_DOWNLOAD_COURSE_SPECIAL_DB).getSQLiteDatabase();
			boolean isExist = IsTableExist(db,tableName);//判断要修改的表是否存在
			if(isExist){
				// Each column is checked and added on its own, so running this again, or on a
				// table that already has one of them, adds only what is missing.
				boolean txnameIsExist = ExamDBUtils.checkColumnExist1(db, tableName, "txname");
				if (!txnameIsExist ) {//如果数据库表中不存在要添加的字段，做添加操作。
					db.execSQL("alter table "+tableName+" add column txname varchar");
				}
				 boolean remarkIsExist = ExamDBUtils.checkColumnExist1(db, tableName, "Remark");
					if (!remarkIsExist ) {//如果数据库表中不存在要添加的字段，做添加操作。
						db.execSQL("alter table "+tableName+" add column Remark varchar");
					}
				Log.d("updateDB", "----更新数据库-----");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断数据库中是否存在某表
	 * 
	 * @param tableName 表名
	 */
	public static  boolean IsTableExist(SQLiteDatabase database,String tableName) {
		boolean isExist = false;
		String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
		Cursor c = database.rawQuery(sql, new String[]{String.valueOf(tableName)});
		if (c.moveToNext()) {
			int count = c.getInt(0);
			if (count > 0) {
				isExist = true;
			}
		}
		c.close();
		return isExist;
	}
}
