/*
 * State of a downloader whose transfer stopped while its entry stayed in the store. transfer
 * resumes it: when bytes are already recorded, it first asks DownloaderCommonLogic.resumable
 * whether the cloud body still matches the stored etag. It then continues the chunk loop on the
 * executor thread and blocks until that ends. A second suspend only calls cancelDone, terminate
 * deletes the stored entry, and both abort callbacks use isRecoverable to choose between
 * suspending and terminating.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import com.brivelor.cloud.storage.resumabletransfer.AlreadyStartedException;
import com.brivelor.cloud.storage.resumabletransfer.NoEntryException;
import com.brivelor.cloud.storage.resumabletransfer.StateStoreAccessException;
import com.brivelor.cloud.storage.resumabletransfer.SuspendedException;
import com.brivelor.cloud.storage.resumabletransfer.TerminatedException;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class DNSuspended implements DNState {

	@Override
	public void transfer(final KiiDownloaderImpl downloader)
			throws AlreadyStartedException, TerminatedException,
						SuspendedException {
		
		// Set before the worker starts, so a suspend or terminate issued meanwhile is handled by
		// DNOnGoing.
		downloader.setState(new DNOnGoing());
		
		DownloadFutureExecutor executor = downloader.getDownloadFutureExecutor();
		final DownloaderCommonLogic cl = new DownloaderCommonLogic();
		final DownloadFuture future = new DownloadFuture(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// With zero completed bytes there is nothing to verify, and the loop starts from
				// the beginning.
				if (downloader.getCompletedInBytes() > 0) {
					// A changed etag cannot be resumed. resumable has already removed the stored
					// entry, and the count is reset so that a later transfer from DNNoEntry starts
					// at byte zero.
					if (!cl.resumable(downloader, DNSuspended.this)) {
						downloader.setCompletedInBytes(0);				
						downloader.setState(new DNNoEntry());
						throw new TerminatedException("File body changed in the cloud");
					}
				}
				
				cl.chunkDownload(downloader, DNSuspended.this);
				RTransferInfoStore.getInstance().remove(downloader);
				return null;
			}				
		});
		
		try {
			executor.executeFuture(future);
			future.get();
			// After success the downloader returns to the no-entry state, ready for a fresh
			// transfer.
			downloader.setState(new DNNoEntry());
		} catch (InterruptedException e) {
			throw new SuspendedException("Transfer has suspended.", e);
		} catch (ExecutionException e) {
			Throwable innerException = e.getCause();
			if (innerException instanceof TerminatedException) {
				throw (TerminatedException)innerException;
			} else if (innerException instanceof SuspendedException) {
				throw (SuspendedException)innerException;
			} else {
				throw new RuntimeException("Unexpected error", innerException);
			}
		} catch (CancellationException e) {
			// As in DNNoEntry, a suspend keeps the entry, a terminate removes it, and a failed
			// removal leaves the transfer suspended.
			cl.setCancelled();
			if (!downloader.cancelledByTermination()) {
				downloader.setState(new DNSuspended());
				throw new SuspendedException("transfer is suspended");
			} else {
				try {
					RTransferInfoStore.getInstance().remove(downloader);
					downloader.setState(new DNNoEntry());
					throw new TerminatedException("transfer has terminated");
				} catch (RTransferInfoStore.StoreException e1) {
					downloader.setState(new DNSuspended());
					throw new SuspendedException("transfer is suspended");
				}			
			}
		} finally {
			downloader.cancelDone();
		}
	}

	@Override
	public void suspend(KiiDownloaderImpl downloader) throws NoEntryException {
		downloader.cancelDone();
	}

	@Override
	public void terminate(KiiDownloaderImpl downloader) throws NoEntryException, StateStoreAccessException {
		// No worker runs in this state, so terminating only deletes the stored entry; if deletion
		// fails, the state stays suspended and StateStoreAccessException is thrown.
		try {
			RTransferInfoStore.getInstance().remove(downloader);
			downloader.setState(new DNNoEntry());
		} catch(RTransferInfoStore.StoreException e){
			throw new StateStoreAccessException("Failed to delete entry in database");
		} finally {
			downloader.cancelDone();
		}
	}
	
	@Override
	public void abortChunkDownloading(KiiDownloaderImpl downloader, Throwable t)
			throws SuspendedException, TerminatedException {
		if (DownloaderCommonLogic.isRecoverable(t)) {
			downloader.setState(new DNSuspended());
			throw new SuspendedException(t);
		} else {
			try {
				RTransferInfoStore.getInstance().remove(downloader);
				downloader.setState(new DNNoEntry());
				throw new TerminatedException(t);
			} catch (RTransferInfoStore.StoreException e) {
				downloader.setState(new DNSuspended());
				throw new SuspendedException(t);
			}
		}
	}

	@Override
	public void abortResumableCheck(KiiDownloaderImpl downloader, Throwable t)
			throws TerminatedException, SuspendedException {
		// Failures while checking the etag are judged the same way as chunk failures; for example,
		// an UndefinedException with status 412 removes the entry and terminates, while an
		// IOException suspends.
		if (DownloaderCommonLogic.isRecoverable(t)) {
			downloader.setState(new DNSuspended());
			throw new SuspendedException(t);
		} else {
			try {
				RTransferInfoStore.getInstance().remove(downloader);
				downloader.setState(new DNNoEntry());
				throw new TerminatedException(t);
			} catch (RTransferInfoStore.StoreException e) {
				downloader.setState(new DNSuspended());
				throw new SuspendedException(t);
			}
		}
	}

}
