/*
 * Deletes the plain files in a directory, skipping any whose name is in a list set beforehand with
 * setExceptFile.
 */
package com.zendaro.download;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadCourseManager {
	// 最大允许下载课程数量
	public static final int MAX_DOWNLOAD_COURSE_NUM = 20;
	private Context context;
	/**
	 * Names of files that delAllFile leaves in place; setExceptFile replaces the whole list.
	 */
	private List<String> exceptFileList = new ArrayList<String>();

	public DownLoadCourseManager(Context context) {
		this.context = context;
	}

	/**
	 * 通过传入目录地址删除指定目录内文件
	 * 
	 * @param path
	 */
	private boolean delAllFile(String path) {
		// Gives false only for a missing path or one that is not a directory; otherwise true, even
		// if some deletes failed.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		// Only direct entries are looked at; subdirectories and their contents stay in place.
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				// 跳过例外列表中的文件
				boolean isExceptFile = false;
				for (int j = 0; j < exceptFileList.size(); j++) {
					if (temp.getName().equals(exceptFileList.get(j))) {
						isExceptFile = true;
						break;
					}
				}
				if (!isExceptFile) {
					temp.delete();
				}
			}
		}
		flag = true;
		return flag;
	}

	public void setExceptFile(List<String> list) {
		exceptFileList = list;
	}

	public void DeleteAllCourse() {
	}
}
