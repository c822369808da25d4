// Stand-in replacement for the afinal library (not served by any registry): only the members this app calls.
package net.tsz.afinal.http;

/**
 * Receives the outcome of a FinalHttp request on the main thread. T is String for get/post and
 * File for download. On failure both onFailure forms are called: first the one with the error
 * number (HTTP status, or 0 when no status was received), then the two-argument one.
 */
public class AjaxCallBack<T> {
	private boolean progress = true;
	private int rate = 1000;

	/** Turns onLoading reports on or off and sets their minimum spacing in milliseconds. */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	boolean isProgress() {
		return progress;
	}

	int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
