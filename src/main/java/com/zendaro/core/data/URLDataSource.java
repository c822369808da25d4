package com.zendaro.core.data;

import com.zendaro.core.IAjaxCallback;
import com.zendaro.core.Result;

/**
 * A URLData that walks a paged list. The paging fields mirror the server's page object
 * (rowCount, pageCount, pageSize, pageNO, startNO, endNO) and are written back by the list
 * adapter after each page. NextPage asks for the page after pageno, sending pageNO and pageSize
 * as query parameters; setUrl must have been called first.
 */
public class URLDataSource extends URLData {

	private int rowcount = 0;
	/**
	 * 0 until the first page arrives, which means "not known yet" rather than "no pages".
	 */
	private int pagecount = 0;
	private int pagesize = 10;
	/**
	 * The last page loaded; 0 before the first one, so the first NextPage asks for page 1.
	 */
	private int pageno = 0;
	private int startno = 0;
	private int endno = 0;

	public URLDataSource() {
		super();
	}

	public URLDataSource(String _baseUrl) {
		super(_baseUrl);
	}

	/**
	 * Fetches the next page. Once the last known page has been loaded the callback gets a failed
	 * Result at once and nothing is requested.
	 */
	public void NextPage(IAjaxCallback callback) {
		if (!hasNextPage()) {
			if (callback != null) {
				callback.callback(Result.Fail("没有更多数据"));
			}
			return;
		}
		params.put("pageNO", String.valueOf(pageno + 1));
		params.put("pageSize", String.valueOf(pagesize));
		readData(this, callback);
	}

	/**
	 * True before the first page, and afterwards while pageno is below pagecount.
	 */
	public boolean hasNextPage() {
		return pageno <= 0 || pageno < pagecount;
	}

	/**
	 * Starts over, so the next NextPage loads page 1 again.
	 */
	public void reset() {
		rowcount = 0;
		pagecount = 0;
		pageno = 0;
		startno = 0;
		endno = 0;
	}

	public void setRowcount(int rowcount) {
		this.rowcount = rowcount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public void setStartno(int startno) {
		this.startno = startno;
	}

	public void setEndno(int endno) {
		this.endno = endno;
	}
}
