/*
 * Hands out one KiiDownloaderImpl per pair of holder URI and destination path while that
 * downloader is still reachable, so repeated requests for the same download share its state.
 * Downloaders are held through weak references, so an unused one can be collected and a later call
 * builds a new one. discardMap drops all cached entries.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.content.Context;
import android.net.Uri;

import com.brivelor.cloud.storage.FileHolder;
import com.brivelor.cloud.storage.resumabletransfer.InvalidHolderException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class KiiDownloaderFactory {

	static WeakHashMap<String, WeakReference<KiiDownloaderImpl>> map = 
			new WeakHashMap<String, WeakReference<KiiDownloaderImpl>>();
	
	public synchronized static KiiDownloaderImpl newDownloader(Context context, FileHolder holder, File destFile) throws InvalidHolderException {
			Uri holderUri;
			try {
				holderUri = new FileHolderImpl(holder).getHolderUri();
			} catch(IllegalStateException e) {
				throw new InvalidHolderException("The holder has not created or deleted.");
			}
			if (holderUri == null) {
				throw new InvalidHolderException("The holder has not created or deleted.");
			}
			
			// The key is the URI text followed by the absolute path, so the same holder with a
			// different destination file gets a separate downloader.
			String key = getKey(holderUri, destFile.getAbsolutePath());
			
			WeakReference<KiiDownloaderImpl> ref = map.get(key);
			KiiDownloaderImpl oldDownloader = ref == null ? null : ref.get();
			if (oldDownloader != null) {
				return oldDownloader;
			}
			
			KiiDownloaderImpl downloader = new KiiDownloaderImpl(context, holder, destFile);
			downloader.setHolderUri(holderUri);
			downloader.setKey(key);
			// Records the destination's current length and timestamp, the values hasFileChanged
			// compares against.
			downloader.setDestFileSize(destFile.length());
			downloader.setLastModified(destFile.lastModified());
			map.put(key, new WeakReference<KiiDownloaderImpl>(downloader));
			return downloader;
	}
	
	private static String getKey(Uri uri, String destFilePathname) {
		return uri.toString() + destFilePathname;
	}
	
	public static void discardMap() {
		map = new WeakHashMap<String, WeakReference<KiiDownloaderImpl>>();
	}
}
