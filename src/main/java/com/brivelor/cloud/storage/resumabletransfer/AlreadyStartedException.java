package com.brivelor.cloud.storage.resumabletransfer;

/**
 * transfer() was called while the transfer is running.
 */
public class AlreadyStartedException extends Exception {

    private static final long serialVersionUID = 1L;

    public AlreadyStartedException(String message) {
        super(message);
    }
}
