// Stand-in replacement for the afinal library (not served by any registry): only the members this app calls.
package net.tsz.afinal;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

/**
 * Asynchronous HTTP client. get/post deliver the reply body as a String to onSuccess; a non-2xx
 * status or an I/O error goes to onFailure (error number = status, or 0). Callbacks run on the
 * main thread.
 */
public class FinalHttp {

	public FinalHttp() {
	}

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		get(url, null, callBack);
	}

	/** Sends params in the query string. */
	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		new HttpHandler<T>("GET", url, params, null, false, callBack).start();
	}

	public <T> void post(String url, AjaxCallBack<T> callBack) {
		post(url, null, callBack);
	}

	/** Sends params as a url-encoded form, or as multipart/form-data when a File was put. */
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		new HttpHandler<T>("POST", url, params, null, false, callBack).start();
	}

	/**
	 * GETs url (params in the query string) into the file target. With isResume an existing file
	 * is continued via a Range request. onLoading gets (total, current) bytes; onSuccess the file.
	 */
	public HttpHandler<File> download(String url, AjaxParams params, String target, boolean isResume,
			AjaxCallBack<File> callBack) {
		return new HttpHandler<File>("GET", url, params, target, isResume, callBack).start();
	}
}
