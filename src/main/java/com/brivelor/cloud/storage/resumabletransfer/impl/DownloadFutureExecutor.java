/*
 * Runs one DownloadFuture at a time on a new single-thread pool and keeps it, so another thread
 * can cancel it; both methods are synchronized on this instance.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DownloadFutureExecutor {

	DownloadFutureExecutor() {
	}
	ExecutorService executor = null;
	
	DownloadFuture downloadFuture = new DownloadFuture(new Callable<Void>() {
		@Override
		public Void call() throws Exception {
			return null;
		}		
	});
	
	public synchronized void executeFuture(DownloadFuture future)
							{
		executor = Executors.newFixedThreadPool(1);
		
		this.downloadFuture = future;
		executor.execute(downloadFuture);
		// shutdown lets the submitted future finish but accepts no further tasks, so
		// awaitTermination in cancelFuture can wait for this worker.
		executor.shutdown();
	}
	
	
	public synchronized void cancelFuture() 
		throws AlreadyDoneException {
		
		try{
			// cancel(true) interrupts a running worker; a false result means the future had
			// already completed or been cancelled.
			if (!downloadFuture.cancel(true)){
				throw new AlreadyDoneException();
			}
		} finally {
			try{
				// This waits up to 2000 ms for the worker to finish. An interrupt ends the wait
				// and the interrupt flag is restored.
				if (executor != null)
					executor.awaitTermination(2000, TimeUnit.MILLISECONDS);
			}catch(InterruptedException e){ Thread.currentThread().interrupt(); };
		}
	}
	
	public class AlreadyDoneException extends Exception {
		
		private static final long serialVersionUID = 1L;
	
		public AlreadyDoneException() {
	
		}
	}
}
