/*
 * Stores images and streams as files named by a hash of their url, in one cache folder chosen by
 * the constructor. That folder is either the external imgcache2 folder or a given path, falling
 * back to the app cache folder. addToFileCache writes a file that getFromFileCache later locates
 * through the same urlToFileName mapping, and clearCache removes the folder's files. The
 * Get...Path and Get...Dir helpers build external storage paths directly, without cacheDir.
 */
package com.zendaro.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordevan.sdk.util.ToastShow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCache
{
	private static final String LOG_TAG = "FileCache";
	private File cacheDir;
	Context mcontext;

	/**
	 * mkdirs creates any missing parent directories, and its result is not checked.
	 */
	public FileCache(Context context) {
		// 找一个用来缓存图片的路径
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "/brkj/imgcache2");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();		
	}
	public FileCache(Context context,String cacheFileDir) {
		// 使用指定的缓存路径，未指定时使用应用缓存目录
		if(cacheFileDir!=null&&!cacheFileDir.isEmpty())
			cacheDir=new File(cacheFileDir);
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists()){
			// A false result, for example when storage is absent, only shows a toast; the object
			// is still built around the missing folder.
			if(!mkDir(cacheDir)) {
				ToastShow.showToast(context, "存储卡没找到，可能导致软件未能正常使用！");
			}
		}
		mcontext = context;
	}

	// 逐级创建目录
	private  boolean mkDir(File path){
		// Recurses up to the first existing ancestor, then creates each level on the way back;
		// only the last mkdir result is returned.
		if(path.getParentFile().exists()){
			return path.mkdir();
		}
		else{
			mkDir(path.getParentFile());
			return path.mkdir();
		}
	}
	public void addToFileCache(String url, Bitmap bitmap) throws IOException {
		// 用一个文件来保存这个图片
		String fileLoc = urlToFileName(url);
		File tempFile = new File(cacheDir, fileLoc);
		OutputStream os = null;
		try {
			os = new FileOutputStream(tempFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}

		// Quality 100 is ignored for PNG, which is lossless; errors from the flush and close below
		// are printed, not thrown.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		try {
			os.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 将输入流写入本地缓存文件
	public void addToFileCache(String url, InputStream is) {
		// Writes to the same file that getFromFileCache returns for url; the input stream is read
		// to its end but not closed here.
		File cacheFile = getFromFileCache(url);
		boolean failed = false;
		OutputStream os = null;
		try {
			os = new FileOutputStream(cacheFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			copyStream(is, os);
		} catch (RuntimeException e) {
			e.printStackTrace();
			failed = true;
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A failed copy leaves a partial file, so it is deleted rather than left for a later
		// getFromFileCache to find.
		if (failed)
			cacheFile.delete();
	}

	public File getFromFileCache(String url) {
		String fileLoc = urlToFileName(url);
		return new File(this.cacheDir, fileLoc);
	}
	
	public String GetImageFilePath(String strURL){
		// Built from the external imgcache2 folder rather than cacheDir, so it matches
		// getFromFileCache only for an object made by the one-argument constructor while storage
		// is mounted.
		return android.os.Environment.getExternalStorageDirectory() + "/brkj/imgcache2/" + urlToFileName(strURL);
	}
	
	public String GetImageFileDir(){
		return android.os.Environment.getExternalStorageDirectory() + "/brkj/imgcache2/";
	}
	
	public void DeleteTempFile(){
		File f = new File(GetImageFileDir() + "temp");
		f.delete();
	}
	public String GetVideoFilePath(String filename){
		return android.os.Environment.getExternalStorageDirectory() + "/brkj/video/" + urlToFileName(filename);
	}
	
	public String GetVideoFileDir(){
		return android.os.Environment.getExternalStorageDirectory() + "/brkj/video/";
	}

	public void clearCache() {
		// 列出所有缓存的文件并删掉它们
		File[] dir = cacheDir.listFiles();
		if(dir == null){
			return;
		}
		for (File f : dir) {
			f.delete();
		}
	}

	// 将url转换成适合存储到文件系统中的文件名称
	public String urlToFileName(String url) {
		// The name is the decimal String.hashCode of url, e.g. "a" becomes "97", and it may start
		// with a minus sign; urls with the same hash share one file.
		int hashcode = url.hashCode();
		return String.valueOf(hashcode);
	}

	/**
	 * A read or write error ends the copy and is rethrown as an unchecked exception.
	 */
	private void copyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			while (true) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
