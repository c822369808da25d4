/*
 * Stores files and bitmaps in a cache directory, naming each entry by the hash of its URL plus the
 * URL's extension, so the same URL maps to the same file each time. The constructor picks the
 * app's cache directory when dir is null or empty, otherwise the given path. It creates that path
 * with its parents when missing and shows a toast if that fails. The adders write into the mapped
 * file, the getters return its File or path, and clearCache removes the directory's direct
 * entries.
 */
package com.nordevan.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCache {
	private static final int CACHE_SIZE=524288;
	private static final String LOG_TAG="FileCache";
	
	private File cacheDir;
	public FileCache(Context context,String dir){
		if(dir==null||dir.isEmpty())
			cacheDir = context.getCacheDir();
		else
			cacheDir=new File(dir);
		
		if(!cacheDir.exists()){
			if(!mkDir(cacheDir)){
				ToastShow.showToast(context, "存储卡没找到，可能导致软件未能正常使用！");
			}
		}
	}
	/**
	 * Creates the missing parent chain first by recursing toward the root, then the directory
	 * itself, and returns whether the final mkdir succeeded.
	 */
	private boolean mkDir(File c) {  
        if(c.getParentFile().exists())  
            return c.mkdir();  
        else  
            mkDir(c.getParentFile());  
        return c.mkdir();  
	}
	/**
	 * Overwrites the URL's file with the whole stream. When the copy fails the partial file is
	 * deleted, so no broken entry stays behind. The input stream is left open for the caller.
	 */
	public void addToFileCache(String url,InputStream is)
	{
		OutputStream os = null;
		File f = getFromFileCache(url);
        try {
	            os = new FileOutputStream(f);
				copyStream(is, os);
			}catch (FileNotFoundException e)
			{
             e.printStackTrace();
			}
			catch (RuntimeException e)
			{
             e.printStackTrace();
             f.delete();
			}
			finally
			{
				if(os!=null)
				try {
					os.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
	}
	
	/**
	 * Writes the bitmap as PNG, which is lossless, so the quality argument has no effect. A
	 * failure to open the file is rethrown, while flush and close errors are only printed.
	 */
	public void addToFileCache(String url,Bitmap bitmap) throws IOException{
		String filename=urlToFileName(url);
		File file  =  new File(cacheDir, filename);
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
		try {
			fout.flush();
		}catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fout.close();
		}catch (IOException e) {
			e.printStackTrace();
		}

		
	}
	
	public File getFromFileCache(String url){
		String filename=urlToFileName(url);
		return new File(cacheDir,filename);
	}
	
	/**
	 * A separator is inserted between the directory and the file name, as in
	 * getAbsolutePathByUrl.
	 */
	public String GetImageFilePath(String url){
		return cacheDir.getAbsolutePath()+"/"+urlToFileName(url);
	}
	
	public String GetImageFileDir(){
		return getFileCacheDir();
	}
	
	public String getFileCacheDir(){
		return cacheDir.getAbsolutePath()+"/";
	}
	
	public String getAbsolutePathByUrl(String url){
		return cacheDir.getAbsolutePath()+"/"+urlToFileName(url);
	}
	
	public void  DeleteTempFile(){
		File file=new File(GetImageFileDir()+"temp");
		file.delete();
	}
	
	public void clearCache(){
		// listFiles returns null when cacheDir is not a readable directory. Only direct children
		// are deleted, and deleting a non-empty subdirectory fails.
		File[] files=cacheDir.listFiles();
		if(files==null)
			return ;
		for(File f:files)
			f.delete();
	}
	
	/**
	 * A URL ending in "b.png" maps to its hashCode followed by ".png"; the hash can be negative,
	 * giving a name such as "-123.png".
	 */
	public static String urlToFileName(String url){
		return String.valueOf(url.hashCode()+getExtensionWithPoint(url));
	}
	
	
	/**
	 * Returns the text after the last dot, or null when there is no dot or the dot is the last
	 * character; "y.jpg" gives "jpg" and "y." gives null.
	 */
	public static String getExtension(String url){
		final int index=url.lastIndexOf(".");
		if(index>-1&&index<url.length()-1)
		{
			return url.substring(index+1,url.length());
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Same rule as getExtension but keeps the dot, so "y.jpg" gives ".jpg".
	 */
	public static String getExtensionWithPoint(String url){
		final int index=url.lastIndexOf(".");
		if(index>-1&&index<url.length()-1)
		{
			return url.substring(index,url.length());
		}
		else
		{
			return null;
		}
	}
	
	
    /**
     * Copies in 1024-byte chunks. Any read or write error ends the copy and is rethrown as a
     * RuntimeException.
     */
    private void copyStream(InputStream is, OutputStream os)  
    {  
        try
        {  
            byte[] bytes=new byte[1024];
            int count;  

            while((count = is.read(bytes, 0, 1024))!=-1)
            {
                os.write(bytes, 0, count);
            }
            		
        }catch(Exception ex){
            throw new RuntimeException(ex);
        }
    }
}
