package com.brivelor.cloud.storage;

/**
 * Something that holds a body in the cloud that can be transferred resumably:
 * {@link KiiObject} or {@link KiiFile}.
 */
public interface FileHolder {
}
