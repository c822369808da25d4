package com.zendaro.util;

import java.util.List;

/**
 * Gson target for the paged list replies: {"data":{"items":[...],"pageNO":n,"pageCount":n,
 * "rowCount":n}}. Callers build it with a TypeToken such as Decoded_JSON&lt;DS_Exam&gt;, so items
 * are filled with the given bean type. Absent keys leave null lists and 0 numbers; a missing
 * "data" leaves data null.
 */
public class Decoded_JSON<T> {

	public Data<T> data;

	/**
	 * Static so that Gson resolves T from the outer type argument.
	 */
	public static class Data<T> {
		/** Current page, starting at 1. */
		public int pageNO;
		/** Number of pages. */
		public int pageCount;
		/** Number of rows over all pages. */
		public int rowCount;
		/** Rows of this page. */
		public List<T> items;
	}
}
