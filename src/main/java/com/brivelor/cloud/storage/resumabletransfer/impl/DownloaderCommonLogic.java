/*
 * Shared steps of one download run, executed by the worker that DNNoEntry and DNSuspended start:
 * the body-size lookup, the etag comparison that decides whether a partial download may continue,
 * and the chunk loop. Each failure is handed back to the calling state through
 * abortChunkDownloading or abortResumableCheck, which throw SuspendedException or
 * TerminatedException. The waiting thread sets a volatile cancelled flag when it sees a
 * cancellation. The worker checks that flag between steps, so it stops quietly instead of
 * reporting further errors.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.resumabletransfer.SuspendedException;
import com.brivelor.cloud.storage.resumabletransfer.TerminatedException;
import com.brivelor.cloud.storage.utils.Log;

import java.io.IOException;

public class DownloaderCommonLogic {
	public static final String TAG = "DownloaderCommonLogic";
	private volatile boolean cancelled = false;
	
	public void setCancelled() {
		cancelled = true;
	}
	
	@Deprecated
	public boolean cancelled() {
		return cancelled;
	}
	
	public void chunkDownload(KiiDownloaderImpl downloader, DNState transferState) throws SuspendedException, TerminatedException {
		try {
			if (cancelled) {
				return;
			}
			
			// The entry is saved before the first chunk, so a run stopped after this point can
			// later resume from the stored position.
			RTransferInfoStore.getInstance().save(downloader);

			while (!downloader.hasAllChunkReceived()) {
				if (cancelled) {
					return;
				}		
				
				// From the second chunk onward, the destination file must still have the timestamp
				// and length recorded after the previous chunk; otherwise the run aborts with
				// FileModifiedException.
				if (downloader.getCompletedInBytes() != 0
						&& hasFileChanged(downloader)) {
					throw new FileModifiedException("Dest file body has been changed.");
				}
				
				// The returned completed byte count is stored along with the file's new timestamp
				// and length, which become the baseline for the next hasFileChanged check.
				long completed = ResumableTransferApi.download(downloader, this);
				if (cancelled) {
					return;
				}
				downloader.setCompletedInBytes(completed);
				downloader.setLastModified(downloader.getDestFile().lastModified());
				downloader.setDestFileSize(downloader.getDestFile().length());
				// If the entry is no longer in the store, for instance after a terminate removed
				// it, the completed count is set back to 0.
				if (!RTransferInfoStore.getInstance().updateIfExists(downloader)) {
					downloader.setCompletedInBytes(0);
				}
				
				if (cancelled) {
					return;
				}	
				downloader.executeProgressCallbackOnMainThread();
			}
			
			// download has done.
			RTransferInfoStore.getInstance().remove(downloader);
			
		} catch (AppException e) {
			// After a cancel, errors are dropped, because the waiting thread already handles the
			// cancellation.
			if (!cancelled) {
				transferState.abortChunkDownloading(downloader, e);
			}
		} catch (IOException e) {
			if (!cancelled) {
				transferState.abortChunkDownloading(downloader, e);
			}
		} catch (RTransferInfoStore.StoreException e) {
			if (!cancelled) {
				transferState.abortChunkDownloading(downloader, e);
			}
		} catch (FileModifiedException e) {
			if (!cancelled) {
				transferState.abortChunkDownloading(downloader, e);
			}
		}
	}
	
	public boolean resumable(KiiDownloaderImpl downloader, DNState transferState) throws TerminatedException, SuspendedException {
		try {
			String etag = ResumableTransferApi.getBodyEtag(downloader);
			// Equal etags mean the cloud body is unchanged since the stored download began.
			boolean resumable = etag.equals(downloader.getEtag());
			if (!resumable) {
				// etag unmatches cannot be recovered.
				RTransferInfoStore.getInstance().remove(downloader);
			}
			Log.v(TAG, "resumable: " + resumable);
			return resumable;
		} catch (AppException e) {
			transferState.abortResumableCheck(downloader, e);
		} catch (IOException e) {
			transferState.abortResumableCheck(downloader, e);
		} catch (RTransferInfoStore.StoreException e) {
			transferState.abortResumableCheck(downloader, e);
		}
			
		// DNNoEntry, DNOnGoing and DNSuspended each throw from abortResumableCheck, so this line
		// runs only if an implementation returns normally.
		throw new RuntimeException("Should not reach here");
	}

	/**
	 * Decides between suspending and terminating. IOException and StoreException are recoverable,
	 * and so is an UndefinedException unless its status is 416 or 412. For example, status 503
	 * gives true and 416 gives false, and any other type gives false.
	 */
	public static boolean isRecoverable(Throwable e) {
		if (e instanceof IOException) {
			return true;
		} else if (e instanceof UndefinedException) {
			UndefinedException ue = (UndefinedException) e;
			int status = ue.getStatus();
			if (status == 416 /* requested range not satisfiable. */
					|| status == 412 /* precondition failed*/){
				return false;
			}
			return true;
		} else if (e instanceof RTransferInfoStore.StoreException) {
			return true;
		} 
		return false;
	}

	public void getBodyLengthInBytes(KiiDownloaderImpl downloader, DNState callingState) throws SuspendedException, TerminatedException {
		try {
			long len = ResumableTransferApi.getBodyLengthInBytes(downloader);
			// A reported length of 0 or less is treated as a missing body and passed to the
			// calling state like any other AppException.
			if (len <= 0) {
				throw new NotFoundException("Body does not exists in the cloud", null,
						NotFoundException.Reason.OBJECT_BODY_NOT_FOUND, null);
			}
			
			downloader.setTotalInBytes(len);
		} catch (AppException e) {
			callingState.abortChunkDownloading(downloader, e);
		} catch (IOException e) {
			callingState.abortChunkDownloading(downloader, e);
		}
	}

	/**
	 * Compares the timestamp and length recorded after the last chunk with the destination file
	 * now; a difference in either counts as a change.
	 */
	private boolean hasFileChanged(KiiDownloaderImpl downloader) {
		Log.v(TAG, "hasFileChanged: ");
		Log.v(TAG, "downloader.getLastModified() " + downloader.getLastModified());
		Log.v(TAG, "downloader.getDestFile().lastModified() " + downloader.getDestFile().lastModified());
		Log.v(TAG, "downloader.getDestFileSize() " + downloader.getDestFileSize());
		Log.v(TAG, "downloader.getDestFile().length() " + downloader.getDestFile().length());
		
		if (downloader.getLastModified() != downloader.getDestFile().lastModified()) {
			return true;
		} else if (downloader.getDestFileSize() != downloader.getDestFile().length()) {
			return true;
		}
		return false;
	}
}
