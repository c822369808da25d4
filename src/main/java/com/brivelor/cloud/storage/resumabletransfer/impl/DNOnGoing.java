/*
 * State of a downloader whose transfer worker is running. Starting again is rejected, and the
 * abort callbacks are not expected here, because the worker calls them on the state that launched
 * it. Suspend and terminate cancel the running future through the downloader's
 * DownloadFutureExecutor. The transfer call still blocked in DNNoEntry or DNSuspended then handles
 * the cancellation.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import com.brivelor.cloud.storage.resumabletransfer.AlreadyStartedException;
import com.brivelor.cloud.storage.resumabletransfer.NoEntryException;
import com.brivelor.cloud.storage.resumabletransfer.StateStoreAccessException;
import com.brivelor.cloud.storage.resumabletransfer.SuspendedException;
import com.brivelor.cloud.storage.resumabletransfer.TerminatedException;

public class DNOnGoing implements DNState {

	@Override
	public void transfer(KiiDownloaderImpl downloader)
			throws AlreadyStartedException, TerminatedException,
			SuspendedException {
		throw new AlreadyStartedException("Transfer has already started.");
	}

	@Override
	public void suspend(KiiDownloaderImpl downloader) throws NoEntryException {
		DownloadFutureExecutor executor = downloader.getDownloadFutureExecutor();
		try {
			// Throws AlreadyDoneException when the future has already finished, which is reported
			// as NoEntryException because nothing is left to stop.
			executor.cancelFuture();
			downloader.setState(new DNSuspended());
		} catch (DownloadFutureExecutor.AlreadyDoneException e) {
			downloader.cancelDone();
			throw new NoEntryException("Already done");
		}		
	}

	@Override
	public void terminate(KiiDownloaderImpl downloader) throws NoEntryException, StateStoreAccessException {
		DownloadFutureExecutor executor = downloader.getDownloadFutureExecutor();
		try {
			executor.cancelFuture();
			// The entry is removed after the cancel so the download cannot be resumed; if removal
			// fails, the downloader is left suspended and StateStoreAccessException is thrown.
			RTransferInfoStore.getInstance().remove(downloader);
			downloader.setState(new DNNoEntry());
		} catch (RTransferInfoStore.StoreException e) {
			downloader.setState(new DNSuspended());
			throw new StateStoreAccessException("Failed to change status on database");
		} catch (DownloadFutureExecutor.AlreadyDoneException e) {
			downloader.cancelDone();
			throw new NoEntryException("Already done");
		}			
	}
	
	@Override
	public void abortChunkDownloading(KiiDownloaderImpl downloader, Throwable t)
			throws SuspendedException, TerminatedException {
		throw new IllegalStateException("Unexpected state.");	
	}
	
	@Override
	public void abortResumableCheck(KiiDownloaderImpl downloader, Throwable t)
			throws TerminatedException, SuspendedException {
		throw new IllegalStateException("Unexpected state.");			
	}

}
