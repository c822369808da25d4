package com.brivelor.cloud.storage.exception.app;

/**
 * HTTP 403: the user may not do this, or the application is blocked.
 */
public class ForbiddenException extends AppException {

    private static final long serialVersionUID = 1L;

    public ForbiddenException(String message, String body) {
        super(message, body);
    }
}
