package com.nordevan.sdk.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File and unit helpers.
 */
public class Utils {

	private Utils() {
	}

	/**
	 * dp to whole pixels, rounded: 1 dp is 3 px at density 3.
	 */
	public static int dp2px(Context context, float dp) {
		final float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Copies a file, creating the target's folders and replacing an existing target.
	 * 
	 * @return false if the source is missing or any read or write fails
	 */
	public static boolean copyFile(String fromPath, String toPath) {
		File from = new File(fromPath);
		if (!from.isFile()) {
			return false;
		}
		File to = new File(toPath);
		File parent = to.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			copy(in, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Unzips zipPath into destDir (created if missing), keeping the folders of the archive.
	 * Entry names are read as UTF-8, and as GBK when the archive was made on a Chinese Windows
	 * system. An entry that would land outside destDir ("../x") fails the whole extraction.
	 * 
	 * @return true when every entry was written
	 */
	public static boolean Extract(String zipPath, String destDir) {
		File zip = new File(zipPath);
		if (!zip.isFile()) {
			return false;
		}
		File dest = new File(destDir);
		if (!dest.exists() && !dest.mkdirs()) {
			return false;
		}
		try {
			return unzip(zip, dest, Charset.forName("UTF-8"));
		} catch (IllegalArgumentException | java.util.zip.ZipException e) {
			// Entry names that are not valid UTF-8.
			try {
				return unzip(zip, dest, Charset.forName("GBK"));
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean unzip(File zip, File dest, Charset charset) throws IOException {
		String destPath = dest.getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(zip, ZipFile.OPEN_READ, charset);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName().replace('\\', '/');
				File out = new File(dest, name);
				if (!out.getCanonicalPath().startsWith(destPath)
						&& !(out.getCanonicalPath() + File.separator).equals(destPath)) {
					throw new IOException("zip entry outside target: " + name);
				}
				if (entry.isDirectory() || name.endsWith("/")) {
					out.mkdirs();
					continue;
				}
				File parent = out.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = null;
				OutputStream os = null;
				try {
					in = new BufferedInputStream(zipFile.getInputStream(entry));
					os = new FileOutputStream(out);
					copy(in, os);
					os.flush();
				} finally {
					closeQuietly(in);
					closeQuietly(os);
				}
			}
			return true;
		} finally {
			zipFile.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
