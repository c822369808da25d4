package com.brivelor.cloud.storage.exception.app;

/**
 * HTTP 409: the resource is in a conflicting state (e.g. it already exists).
 */
public class ConflictException extends AppException {

    private static final long serialVersionUID = 1L;

    public ConflictException(String message, String body) {
        super(message, body);
    }
}
