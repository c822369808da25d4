package com.brivelor.cloud.storage.exception.app;

/**
 * Any other error status of the server (e.g. 412, 416, 5xx); {@link #getStatus()} gives it.
 */
public class UndefinedException extends AppException {

    private static final long serialVersionUID = 1L;

    private final int status;

    public UndefinedException(int status, String message, String body) {
        super(message, body);
        this.status = status;
    }

    /** @return the HTTP status code of the response. */
    public int getStatus() {
        return status;
    }
}
