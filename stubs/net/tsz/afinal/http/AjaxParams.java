// Stand-in replacement for the afinal library (not served by any registry): only the members this app calls.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters. Sent url-encoded (UTF-8), or as multipart/form-data once a File was put.
 * A later put under the same key replaces the earlier value; a null value is ignored.
 */
public class AjaxParams {
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public AjaxParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			values.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		if (key != null) {
			files.put(key, file);
		}
	}

	/** The text values as "k1=v1&k2=v2", url-encoded in UTF-8. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}

	boolean hasFiles() {
		return !files.isEmpty();
	}

	void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (Map.Entry<String, String> e : values.entrySet()) {
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
					+ e.getValue() + "\r\n");
		}
		byte[] buf = new byte[8192];
		for (Map.Entry<String, File> e : files.entrySet()) {
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(e.getValue());
			try {
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
