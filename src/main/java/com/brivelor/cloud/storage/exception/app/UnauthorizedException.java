package com.brivelor.cloud.storage.exception.app;

/**
 * HTTP 401: the access token is missing, invalid or expired.
 */
public class UnauthorizedException extends AppException {

    private static final long serialVersionUID = 1L;

    public UnauthorizedException(String message, String body) {
        super(message, body);
    }
}
