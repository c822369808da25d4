package com.brivelor.cloud.storage.exception.app;

/**
 * An error answered by the cloud server (a non-2xx status). The subclasses name the status;
 * {@link #getBody()} is the server's error document, if any.
 */
public class AppException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String body;

    public AppException(String message, String body) {
        super(message);
        this.body = body;
    }

    public AppException(String message, String body, Throwable cause) {
        super(message, cause);
        this.body = body;
    }

    /** @return the response body of the failed request, or null. */
    public String getBody() {
        return body;
    }
}
