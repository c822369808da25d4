package com.brivelor.cloud.storage.resumabletransfer.impl;

import com.brivelor.cloud.storage.FileHolder;
import com.brivelor.cloud.storage.resumabletransfer.KiiUploader;

import java.io.File;

/**
 * An upload of a file as a holder's body, as the record store sees it. Nothing in the library
 * starts uploads; the store in use ({@link DummyInfoStore}) records none.
 */
public class KiiUploaderImpl implements KiiUploader {

    private final FileHolder holder;
    private final File sourceFile;

    public KiiUploaderImpl(FileHolder holder, File sourceFile) {
        this.holder = holder;
        this.sourceFile = sourceFile;
    }

    public FileHolder getHolder() {
        return holder;
    }

    @Override
    public File getSourceFile() {
        return sourceFile;
    }
}
