package com.brivelor.cloud.storage.resumabletransfer;

/**
 * The transfer ended for good: its record is gone and it cannot be resumed.
 */
public class TerminatedException extends Exception {

    private static final long serialVersionUID = 1L;

    public TerminatedException(String message) {
        super(message);
    }

    public TerminatedException(Throwable cause) {
        super(cause);
    }
}
