/*
 * Performs one topic operation on a worker thread: save, send a message or delete. run switches on
 * type to call the matching KiiTopic method and keeps any exception. When a callback exists, run
 * posts a Runnable to the main thread, which switches on the same type to pick the callback method
 * and passes it the task id and error.
 */
package com.brivelor.cloud.async.executor;

import com.brivelor.cloud.storage.KiiPushMessage;
import com.brivelor.cloud.storage.KiiTopic;
import com.brivelor.cloud.storage.callback.KiiTopicCallBack;

/**
 * Saves, sends a message to or deletes a topic in the background.
 */
public class KiiTopicTask extends KiiTask {

    public enum TaskType {
        SAVE,
        SENDMESSAGE,
        DELETE
    }

    private final TaskType type;
    private final KiiTopic topic;
    private final KiiTopicCallBack callback;
    private final KiiPushMessage message;

    /**
     * @param message the message for SENDMESSAGE, null otherwise.
     * @param callback may be null.
     */
    public KiiTopicTask(TaskType type, KiiTopic topic, KiiTopicCallBack callback, KiiPushMessage message) {
        this.type = type;
        this.topic = topic;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Exception error = null;
        try {
            switch (type) {
                case SAVE:
                    topic.save();
                    break;
                case SENDMESSAGE:
                    // The message given to the constructor is what gets sent; for the other types
                    // it is not used by the operation.
                    topic.sendMessage(message);
                    break;
                case DELETE:
                    topic.delete();
                    break;
            }
        } catch (Exception e) {
            error = e;
        }
        if (callback == null) {
            return;
        }
        // Copied into a final local because the anonymous Runnable below can only capture final
        // variables.
        final Exception e = error;
        postToMain(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case SAVE:
                        callback.onSaveCompleted(getTaskId(), topic, e);
                        break;
                    case SENDMESSAGE:
                        // The sent message is handed back so the caller can tell which send
                        // finished.
                        callback.onSendMessageCompleted(getTaskId(), topic, message, e);
                        break;
                    case DELETE:
                        // Unlike the other cases, the delete callback receives no topic, only the
                        // task id and error.
                        callback.onDeleteCompleted(getTaskId(), e);
                        break;
                }
            }
        });
    }
}
