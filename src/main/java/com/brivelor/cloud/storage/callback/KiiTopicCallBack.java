package com.brivelor.cloud.storage.callback;

import com.brivelor.cloud.storage.KiiPushMessage;
import com.brivelor.cloud.storage.KiiTopic;

/**
 * Receives the outcome of the asynchronous {@link KiiTopic} operations, on the main thread.
 * Override the methods of the operations you start; e is null on success.
 */
public abstract class KiiTopicCallBack {

    public void onSaveCompleted(int taskId, KiiTopic target, Exception e) {
    }

    public void onSendMessageCompleted(int taskId, KiiTopic target, KiiPushMessage message, Exception e) {
    }

    public void onDeleteCompleted(int taskId, Exception e) {
    }
}
