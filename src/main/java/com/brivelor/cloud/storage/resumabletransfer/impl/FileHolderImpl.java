/*
 * Wraps a FileHolder and dispatches on its concrete type, KiiFile or KiiObject, to build its URI,
 * test whether one exists, or save it. Any other holder type ends in a RuntimeException. An
 * IllegalStateException from the URI conversion is reported as InvalidHolderException.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.net.Uri;

import com.brivelor.cloud.storage.FileHolder;
import com.brivelor.cloud.storage.KiiFile;
import com.brivelor.cloud.storage.KiiInternalUtil;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.resumabletransfer.InvalidHolderException;

import java.io.IOException;

public class FileHolderImpl implements FileHolder{

	FileHolder holder;
	
	FileHolderImpl(FileHolder aFileHolder) {
		holder = aFileHolder;
	}
	
	public Uri getHolderUri() throws InvalidHolderException {
		try {
			Uri uri;
			if (holder instanceof KiiFile) {
				uri = KiiInternalUtil.toUri2((KiiFile) holder);
			} else if (holder instanceof KiiObject) {
				uri = KiiInternalUtil.toUri2((KiiObject) holder);
			} else {
				throw new RuntimeException("Unexpected error.");
			}
			return uri;
		} catch (IllegalStateException e) {
			throw new InvalidHolderException("The holder has deleted.");
		}
	}

	public boolean holderExists() throws InvalidHolderException {
		boolean result;
		try {
			if (holder instanceof KiiFile) {
				// A holder counts as existing when it converts to a non-null URI.
				result = KiiInternalUtil.toUri2((KiiFile) holder) != null ? true : false;
			} else if (holder instanceof KiiObject) {
				result = KiiInternalUtil.toUri2((KiiObject) holder) != null ? true: false;
			} else {
				throw new RuntimeException("Unexpected error.");
			}
			return result;
		} catch (IllegalStateException e) {
			throw new InvalidHolderException("The holder has deleted.");
		}
	}

	public void saveHolder() throws AppException, IOException {
		// A KiiFile is saved with saveMetaData and a KiiObject with save.
		if (holder instanceof KiiFile) {
			((KiiFile)holder).saveMetaData();
		} else if (holder instanceof KiiObject) {
			((KiiObject)holder).save();
		} else {
			throw new RuntimeException("Unexpected error.");
		}		
	}
}
