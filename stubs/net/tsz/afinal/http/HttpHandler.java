// Stand-in replacement for the afinal library (not served by any registry): only the members this app calls.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One running request: performs it over HttpURLConnection on a background thread and reports to
 * the callback on the main thread. After stop() no further callback is delivered.
 */
public class HttpHandler<T> implements Runnable {
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		private int count;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp-" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	private final String method;
	private final String url;
	private final AjaxParams params;
	private final String target;
	private final boolean resume;
	private final AjaxCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean stopped;
	private volatile HttpURLConnection connection;
	private volatile Future<?> future;

	/**
	 * @param method "GET" or "POST"; for GET the params go into the query string
	 * @param target file to write the body to (download), or null to deliver the body as a String
	 */
	public HttpHandler(String method, String url, AjaxParams params, String target, boolean resume,
			AjaxCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.resume = resume;
		this.callBack = callBack;
	}

	/** Queues onStart on the main thread, then runs the request in the background. */
	public HttpHandler<T> start() {
		deliver(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		future = EXECUTOR.submit(this);
		return this;
	}

	/** Cancels the request; the callback hears nothing more. */
	public void stop() {
		stopped = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
		Future<?> f = future;
		if (f != null) {
			f.cancel(true);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		try {
			final T result = (T) (target == null ? fetchString() : fetchFile());
			deliver(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(result);
				}
			});
		} catch (StatusException e) {
			fail(e, e.code, e.getMessage());
		} catch (IOException e) {
			fail(e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
		} catch (RuntimeException e) {
			fail(e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
		} finally {
			HttpURLConnection c = connection;
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private String fetchString() throws IOException {
		HttpURLConnection c = open();
		if ("POST".equals(method)) {
			writeBody(c);
		}
		checkStatus(c);
		String charset = charsetOf(c.getContentType());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(c.getInputStream(), body, 0, contentLength(c));
		return new String(body.toByteArray(), charset);
	}

	private File fetchFile() throws IOException {
		File file = new File(target);
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.isDirectory()) {
			dir.mkdirs();
		}
		long existing = resume && file.isFile() ? file.length() : 0;
		HttpURLConnection c = open();
		if (existing > 0) {
			c.setRequestProperty("Range", "bytes=" + existing + "-");
		}
		if (existing > 0 && c.getResponseCode() == 416) {
			return file; // nothing left to fetch
		}
		checkStatus(c);
		boolean append = existing > 0 && c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
		long start = append ? existing : 0;
		long length = contentLength(c);
		OutputStream out = new FileOutputStream(file, append);
		try {
			copy(c.getInputStream(), out, start, length < 0 ? -1 : start + length);
		} finally {
			out.close();
		}
		return file;
	}

	private HttpURLConnection open() throws IOException {
		String full = url;
		if (!"POST".equals(method) && params != null) {
			String query = params.getParamString();
			if (query.length() > 0) {
				full = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
			}
		}
		HttpURLConnection c = (HttpURLConnection) new URL(full).openConnection();
		connection = c;
		if (stopped) {
			throw new InterruptedIOException("stopped");
		}
		c.setConnectTimeout(CONNECT_TIMEOUT_MS);
		c.setReadTimeout(READ_TIMEOUT_MS);
		c.setRequestMethod(method);
		return c;
	}

	private void writeBody(HttpURLConnection c) throws IOException {
		byte[] body;
		if (params != null && params.hasFiles()) {
			String boundary = "----afinal" + Long.toHexString(System.nanoTime());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			params.writeMultipart(buf, boundary);
			body = buf.toByteArray();
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		} else {
			body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		}
		c.setDoOutput(true);
		c.setFixedLengthStreamingMode(body.length);
		OutputStream out = c.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	private static void checkStatus(HttpURLConnection c) throws IOException {
		int code = c.getResponseCode();
		if (code < 200 || code >= 300) {
			String reason = c.getResponseMessage();
			throw new StatusException(code, "HTTP " + code + (reason != null ? " " + reason : ""));
		}
	}

	/** Copies the body, reporting onLoading(total, current) at most every rate ms and once at the end. */
	private void copy(InputStream in, OutputStream out, long current, long total) throws IOException {
		boolean report = callBack != null && callBack.isProgress() && total > 0;
		long last = System.currentTimeMillis();
		byte[] buf = new byte[8192];
		try {
			int n;
			while ((n = in.read(buf)) != -1) {
				if (stopped) {
					throw new InterruptedIOException("stopped");
				}
				out.write(buf, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (report && now - last >= callBack.getRate()) {
					last = now;
					loading(total, current);
				}
			}
		} finally {
			in.close();
		}
		if (report) {
			loading(total, current);
		}
	}

	private void loading(final long total, final long current) {
		deliver(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current);
			}
		});
	}

	private void fail(final Throwable t, final int code, final String msg) {
		deliver(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, code, msg);
				callBack.onFailure(t, msg);
			}
		});
	}

	private void deliver(final Runnable r) {
		if (callBack == null || stopped) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					r.run();
				}
			}
		});
	}

	private static long contentLength(HttpURLConnection c) {
		String value = c.getHeaderField("Content-Length");
		try {
			return value == null ? -1 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			Matcher m = CHARSET.matcher(contentType);
			if (m.find()) {
				return m.group(1);
			}
		}
		return "UTF-8";
	}

	private static final class StatusException extends IOException {
		private static final long serialVersionUID = 1L;
		final int code;

		StatusException(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
