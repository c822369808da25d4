package com.zendaro.util;

import java.io.File;

/**
 * File helpers for clearing the app's cache folders.
 */
public class FileTools {

	private FileTools() {
	}

	/**
	 * Deletes file; for a folder, deletes everything inside it, sub-folders included, but keeps
	 * the folder itself, because the cache folders (e.g. ConstAnts.IMG_CATCH_DIR) are created once
	 * at start-up and later writers expect them to exist. A missing file or null is ignored.
	 */
	public static void recursionDeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}
		deleteChildren(file);
	}

	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			child.delete();
		}
	}
}
