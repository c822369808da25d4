package com.brivelor.cloud.storage.resumabletransfer;

/**
 * The object or file to transfer has no id (it was never saved or has been deleted).
 */
public class InvalidHolderException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidHolderException(String message) {
        super(message);
    }
}
