package com.brivelor.cloud.storage.resumabletransfer;

import java.io.File;

/**
 * Uploads a file as the body of a KiiObject or KiiFile. (Only the type exists: uploads are not
 * implemented and not recorded.)
 */
public interface KiiUploader {

    /** @return the file whose content is uploaded. */
    File getSourceFile();
}
