package com.brivelor.cloud.storage.resumabletransfer.impl;

/**
 * The destination file changed (size or modification time) between two chunks, so the
 * downloaded part can no longer be trusted.
 */
public class FileModifiedException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileModifiedException(String message) {
        super(message);
    }
}
