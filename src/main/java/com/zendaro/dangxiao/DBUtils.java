/*
 * Brings SQLite tables up to date by adding columns that are missing. checkColumnExist1 probes a
 * table with a query that returns no rows and looks the column up among the cursor's column names.
 * checkAndUpdateColumn and checkAndUpdateColumn1 call it for each expected column and run ALTER
 * TABLE ADD COLUMN only when it reports the column absent, so calling them again on an updated
 * database adds nothing. The caller passes an open database that allows writes.
 */
package com.zendaro.dangxiao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBUtils {
	private static final String TAG = "DBUtils";

	/**
	 * 检测列是否存在方法一
	 * 
	 * @param db
	 * @param tabname
	 *            表名
	 * @param columnname
	 *            列名
	 * @return 列存在返回true，否则或查询出错返回false
	 */
	public static boolean checkColumnExist1(SQLiteDatabase db, String tabname,
			String columnname) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// 只取表结构，不取数据
			cursor = db.rawQuery("SELECT * FROM " + tabname + " LIMIT 0", null);
			// getColumnIndex gives -1 for a missing name, so for a table with columns id and name,
			// asking for IsTop returns false.
			result = cursor != null && cursor.getColumnIndex(columnname) != -1;
		} catch (Exception e) {
			// Any failure, such as a missing table, is logged and leaves result false, so callers
			// then go on to try ALTER TABLE.
			Log.e(TAG, "checkColumnExists1..." + e.getMessage());
		} finally {
			// The cursor is closed in finally so it is released on both the success and the
			// exception path.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}
	
	/**
	 * The columns are checked one by one in a fixed order under a single try, so if one step
	 * throws, the columns after it are not attempted in this call.
	 */
	public static void checkAndUpdateColumn(SQLiteDatabase db){
		try{
			String newColumnName = "IsTop";
			if (!checkColumnExist1(db, "com_zendaro_model_DS_Course",newColumnName)) {
				// An added column has no default value, so existing rows hold NULL in it.
				String addColumntName = "ALTER TABLE " + "com_zendaro_model_DS_Course" + " ADD COLUMN " + newColumnName + " varchar";  
				db.execSQL(addColumntName); 
			}
			newColumnName = "filesize";
			if (!checkColumnExist1(db, "com_zendaro_model_DS_Course",newColumnName)) {
				String addColumntName = "ALTER TABLE " + "com_zendaro_model_DS_Course" + " ADD COLUMN " + newColumnName + " varchar";
				db.execSQL(addColumntName);
			}
			newColumnName = "Collection";
			if (!checkColumnExist1(db, "com_zendaro_model_DS_Course",newColumnName)) {
				
				String addColumntName = "ALTER TABLE " + "com_zendaro_model_DS_Course" + " ADD COLUMN " + newColumnName + " varchar";
				db.execSQL(addColumntName);
			}
			newColumnName = "RefCode";
			if (!checkColumnExist1(db, "com_zendaro_model_DS_Course",newColumnName)) {
				
				String addColumntName = "ALTER TABLE " + "com_zendaro_model_DS_Course" + " ADD COLUMN " + newColumnName + " varchar";
				db.execSQL(addColumntName);
			}
			newColumnName = "playedTime";
			if (!checkColumnExist1(db, "com_zendaro_model_DS_Course",newColumnName)) {
				
				// playedTime, isPlayOver and isSpecial are added as integer; the other columns are
				// varchar.
				String addColumntName = "ALTER TABLE " + "com_zendaro_model_DS_Course" + " ADD COLUMN " + newColumnName + " integer";
				db.execSQL(addColumntName);
			}
			newColumnName = "isPlayOver";
			if (!checkColumnExist1(db, "com_zendaro_model_DS_Course",newColumnName)) {
				
				String addColumntName = "ALTER TABLE " + "com_zendaro_model_DS_Course" + " ADD COLUMN " + newColumnName + " integer";
				db.execSQL(addColumntName);
			}
			newColumnName = "isSpecial";
			if (!checkColumnExist1(db, "com_zendaro_model_DS_Course",newColumnName)) {
				
				String addColumntName = "ALTER TABLE " + "com_zendaro_model_DS_Course" + " ADD COLUMN " + newColumnName + " integer";
				db.execSQL(addColumntName);
			}
			newColumnName = "schedule";
			if (!checkColumnExist1(db, "com_zendaro_model_DS_Course",newColumnName)) {
				
				String addColumntName = "ALTER TABLE " + "com_zendaro_model_DS_Course" + " ADD COLUMN " + newColumnName + " varchar";
				db.execSQL(addColumntName);
			}
		}catch(Exception e){
		}
		// This log line runs whether or not any column was added or a step failed.
		Log.d("updateDB", "----更新数据库-----");
	}
	
	/**
	 * This method has no try, so an exception from execSQL reaches the caller, unlike in
	 * checkAndUpdateColumn.
	 */
	public static void checkAndUpdateColumn1(SQLiteDatabase db){
			String newColumnName = "isLook";
			if (!checkColumnExist1(db, "msg_tab",newColumnName)) {
				String addColumntName = "ALTER TABLE " + "msg_tab" + " ADD COLUMN " + newColumnName + " varchar";  
				db.execSQL(addColumntName); 
			}
		Log.d("updateDB", "----更新数据库-----");
	}

}
