package com.brivelor.cloud.storage.resumabletransfer;

/**
 * There is no transfer to suspend or terminate: it never started or has finished.
 */
public class NoEntryException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoEntryException(String message) {
        super(message);
    }
}
