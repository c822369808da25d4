package com.brivelor.cloud.storage.resumabletransfer;

import java.util.List;

/**
 * KiiRTransferManagerCallback class emulates call back of asynchronous "listUploadEntries" and "listDownloadEntries" method.
 */
public abstract class KiiRTransferManagerCallback {
	
	/**
	 * Call back of asynchronous listUploadEntries method. 
	 * This method is implemented by developer.
	 * @param manager {@link KiiRTransferManager} instance which was called asynchronous listUploadEntries method.
	 * @param uploaders List of {@link KiiUploader} instances
	 * @param e the exception.
	 */
	public void listUploadEntriesCompleted(KiiRTransferManager manager, List<KiiUploader> uploaders, Exception e) {	
	}
	
	/**
	 * Call back of asynchronous listDownloadEntries method. 
	 * This method is implemented by developer.
	 * @param manager {@link KiiRTransferManager} instance which was called asynchronous listDownloadEntries method.
	 * @param downloaders List of {@link KiiDownloader} instances 
	 * @param e the exception.
	 */
	public void listDownloadEntriesCompleted(KiiRTransferManager manager, List<KiiDownloader> downloaders, Exception e) {
	}
}
