package com.brivelor.cloud.storage.resumabletransfer;

/**
 * The transfer stopped (suspend() was called, or a recoverable error such as a network failure
 * happened); what has been transferred is kept and transfer() resumes from there.
 */
public class SuspendedException extends Exception {

    private static final long serialVersionUID = 1L;

    public SuspendedException(String message) {
        super(message);
    }

    public SuspendedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SuspendedException(Throwable cause) {
        super(cause);
    }
}
