package com.brivelor.cloud.storage.exception.app;

/**
 * HTTP 400: the request is invalid (e.g. the request body is malformed).
 */
public class BadRequestException extends AppException {

    private static final long serialVersionUID = 1L;

    public BadRequestException(String message, String body) {
        super(message, body);
    }
}
