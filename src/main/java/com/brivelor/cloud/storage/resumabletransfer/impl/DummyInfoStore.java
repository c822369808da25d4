/*
 * An RTransferInfoStore whose uploader operations keep nothing: save and remove do nothing,
 * isStored reports false and findByUploader returns null.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

public class DummyInfoStore extends RTransferInfoStore {

	@Override
	public void save(KiiUploaderImpl uploader) throws StoreException {
	}

	@Override
	public boolean isStored(KiiUploaderImpl uploader) throws StoreException {
		return false;
	}

	@Override
	public UploaderInfoImpl findByUploader(KiiUploaderImpl uploader)
			throws StoreException {
		return null;
	}

	@Override
	public void remove(KiiUploaderImpl uploader) throws StoreException {
	}

}
