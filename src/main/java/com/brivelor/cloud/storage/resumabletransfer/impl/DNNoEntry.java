/*
 * State of a downloader with no stored transfer entry; KiiDownloaderImpl swaps between this and
 * the other DNState classes through setState. Its transfer starts a download from nothing. It
 * marks the downloader ongoing, runs the body-size lookup and the chunk loop of
 * DownloaderCommonLogic on the downloader's DownloadFutureExecutor, and blocks until that worker
 * ends. Failures inside the worker come back to this object through abortChunkDownloading, which
 * chooses between suspending and terminating. Suspend and terminate only report that nothing is
 * running.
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

public class DNNoEntry implements DNState {

	
	@Override
	public void transfer(final KiiDownloaderImpl downloader)
			throws AlreadyStartedException, TerminatedException,
			SuspendedException {
		// A new logic object is made for each run, so the cancelled flag set in the
		// CancellationException branch reaches the worker that checks it.
		final DownloaderCommonLogic cl = new DownloaderCommonLogic();
		// The state becomes ongoing before the worker starts, so a suspend or terminate issued
		// meanwhile goes to DNOnGoing, which can cancel the future.
		downloader.setState(new DNOnGoing());
		final DownloadFuture future = new DownloadFuture(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				cl.getBodyLengthInBytes(downloader, DNNoEntry.this);
				cl.chunkDownload(downloader, DNNoEntry.this);
				return null;
			}				
		});
		
		try {
			downloader.getDownloadFutureExecutor().executeFuture(future);
			// Blocks the calling thread until the worker ends; a cancel made through DNOnGoing
			// shows up here as CancellationException.
			future.get();
			downloader.setState(new DNNoEntry());
		} catch (InterruptedException e) {
			throw new SuspendedException("Transfer suspended", e);
		} catch (ExecutionException e) {
			// The worker's SuspendedException or TerminatedException, normally thrown by
			// abortChunkDownloading, is rethrown unchanged; any other cause is wrapped in a
			// RuntimeException.
			Throwable innerException = e.getCause();
			if (innerException instanceof TerminatedException) {
				throw (TerminatedException)innerException;
			} else if (innerException instanceof SuspendedException) {
				throw (SuspendedException)innerException;
			} else {
				throw new RuntimeException("Unexpected error", innerException);
			}
		} catch (CancellationException e) {
			// Setting the flag makes the worker return at its next cancelled check.
			// cancelledByTermination separates a terminate from a suspend, and if removing the
			// stored entry fails the transfer stays suspended.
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
		// Nothing is running in this state, so this method and terminate both call cancelDone and
		// then throw NoEntryException.
		downloader.cancelDone();
		throw new NoEntryException("No entry.");
	}

	@Override
	public void terminate(KiiDownloaderImpl downloader) throws NoEntryException, StateStoreAccessException {
		downloader.cancelDone();
		throw new NoEntryException("No entry.");		
	}
	
	@Override
	public void abortChunkDownloading(KiiDownloaderImpl downloader, Throwable t)
			throws SuspendedException, TerminatedException {
		// Recoverable failures suspend and keep the entry; other failures remove the entry and
		// terminate, falling back to suspended if the removal fails.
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
		// transfer in this state never calls the resumable check, so a call here means the state
		// machine is out of step.
		throw new IllegalStateException("Unexpected state.");		
	}

}
