package com.brivelor.cloud.storage.resumabletransfer;

/**
 * The record of the transfer could not be changed.
 */
public class StateStoreAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public StateStoreAccessException(String message) {
        super(message);
    }
}
