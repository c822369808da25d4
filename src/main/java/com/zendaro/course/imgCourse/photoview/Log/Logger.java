package com.zendaro.course.imgCourse.photoview.Log;

/**
 * This logger is used in the aplication.
 * 
 * <p>
 * Obtain the current instance with {@link LogManager#getLogger()}.
 * </p>
 */
public interface Logger {

	/**
	 * Each level comes in two forms, with and without a Throwable, and every call returns an int.
	 */
	int d(String tag, String msg, Throwable th);
	int d(String tag, String msg);
	
	int e(String tag, String msg, Throwable th);
	int e(String tag, String msg);
	
	int i(String tag, String msg, Throwable th);
	int i(String tag, String msg);
	
	int v(String tag, String msg, Throwable th);
	int v(String tag, String msg);
	
	int w(String tag, String msg, Throwable th);
	int w(String tag, String msg);
}
