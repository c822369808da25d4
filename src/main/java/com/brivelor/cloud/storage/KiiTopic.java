package com.brivelor.cloud.storage;

import com.brivelor.cloud.async.executor.KiiTaskExecutor;
import com.brivelor.cloud.async.executor.KiiTopicTask;
import com.brivelor.cloud.storage.callback.KiiTopicCallBack;
import com.brivelor.cloud.storage.engine.KiiCloudEngine;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.utils.Utils;

import java.io.IOException;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

/**
 * KiiTopic represents topic. <br>
 * A topic has no objects, it is used to receive broadcast message. <br>
 * To receive a topic message, you need to register it.<br>
 * @see KiiScope
 */
public class KiiTopic implements KiiSubscribable {

    /*package*/ String name;
    /*package*/ KiiScope scope;

    /**
     * Constructor.
     * @param scope One of {@link KiiScope} is associate with this topic, null to make it app scope.
     * @param topicName Topic name.
     */
    /*package*/ KiiTopic(KiiScope scope, String topicName) {
        // A null scope makes this an app-scope topic. That choice selects the URI form in
        // getUFEUri() and blocks save() and delete().
        this.scope = scope;
        this.name = topicName;
    }

    /**
     * Save topic synchronously.
     * @exception BadRequestException if request is invalid (e.g. request body is malformatted)
     * @exception UnauthorizedException if bearer access token is invalid or expired
     * @exception ForbiddenException if your app is blocked
     * @exception ConflictException version conflict.
     * @exception NotFoundException objects not found
     * @exception UndefinedException undefined server errors
     * @exception IOException IO error, network problem
     * @exception UnsupportedOperationException
     *            Thrown if this operation is attempted from client SDK for the app scope topic.
     */
    public void save() throws BadRequestException, UnauthorizedException,
        ForbiddenException, ConflictException, NotFoundException,
        UndefinedException, IOException {

        // Initialization is checked before the scope, so an uninitialized SDK fails first even for
        // an app-scope topic.
        Utils.checkInitialize(true);
        if (this.scope == null) {
            // topic for app can be only created by REST api using App-Admin token.
            throw new UnsupportedOperationException("Can not create app scope topic from client SDK. To create, use REST api with App Admin token.");
        }
        String uri = getUFEUri();

        // PUT on the topic URI with no body creates the topic.
        HttpPut request = new HttpPut(uri);
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);
        KiiCloudEngine.httpRequest(request);
        return;
    }

    /**
     * Save topic asynchronously.
     * @param callback User defined callback to get the result.
     * @return taskId The task ID for this save topic operation.
     * The application could leverage this task ID to get the status of current operation.
     * @see KiiTopicCallBack
     */
    public int save(KiiTopicCallBack callback) {
        // Note task Id is valuable for user to further get status of current operation.
        KiiTopicTask task = new KiiTopicTask(KiiTopicTask.TaskType.SAVE,
                this, callback, null);
        // The fourth argument is the message, which sendMessage passes and save leaves null. The
        // outcome reaches the caller only through callback.
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }

    /**
     * Send push message synchronously.
     * @param message The push message send to the topic
     * @exception BadRequestException if request is invalid (e.g. request body is malformatted)
     * @exception UnauthorizedException if bearer access token is invalid or expired
     * @exception ForbiddenException if your app is blocked
     * @exception ConflictException version conflict.
     * @exception NotFoundException objects not found
     * @exception UndefinedException occurred wrong error which was not identified by Kii.
     * @exception IOException IO error, network problem, JSON parse error.
     */
    public void sendMessage(KiiPushMessage message) throws IOException,
            BadRequestException, UnauthorizedException, ForbiddenException,
            ConflictException, NotFoundException, UndefinedException {

        // Initialization is checked before the message. A null message on an uninitialized SDK
        // reports the initialization failure, not IllegalArgumentException.
        Utils.checkInitialize(true);
        if (message == null) {
            throw new IllegalArgumentException("message must not be null");
        }

        // Messages are posted to the topic URI followed by push and messages.
        String uri = Utils.path(getUFEUri(), "push", "messages");
        HttpPost request = new HttpPost(uri);
        request.addHeader("X-Kii-AppID", Kii.getAppId());
        request.addHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);
        // The message is serialized to JSON and encoded as UTF-8. It is sent with the vendor
        // content type for a send-push-message request.
        StringEntity entity = new StringEntity(message.toJSON().toString(), "UTF-8");
        entity.setContentType(
                "application/vnd.kii.SendPushMessageRequest+json");
        request.setEntity(entity);
        KiiCloudEngine.httpRequest(request);
    }

    /**
     * Send push message asynchronously.
     * @param message The push message send to the topic
     * @return taskId The task ID for this send message operation.
     *     The application could leverage this task ID to get the status of
     *         current operation.
     * @param callback User defined callback to get the result.
     * @see KiiTopicCallBack
     */
    public int sendMessage(KiiPushMessage message, KiiTopicCallBack callback) {
        // Note task Id is valuable for user to further get status of current operation.
        KiiTopicTask task = new KiiTopicTask(KiiTopicTask.TaskType.SENDMESSAGE,
                this, callback, message);
        // The message is not null-checked here. Any error arrives through callback, not as an
        // exception from this call.
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }

    /**
     * Create uri of the topic
     * @return URI of the topic represented by this client instant.
     */
    /*package*/ String getUFEUri() {
        Utils.checkInitialize(false);
        String partialURI = null;
        // The URI form depends on the scope. Null gives apps/<app id>/topics/<name>, KiiUser gives
        // apps/<app id>/users/<user id>/topics/<name>, and KiiGroup gives apps/<app
        // id>/groups/<group id>/topics/<name>. For example, app a1, user u1 and topic news give
        // <base>/apps/a1/users/u1/topics/news.
        if (this.scope == null) {
            partialURI = Utils.path("apps", Kii.getAppId(), "topics", name);
        } else if (this.scope instanceof KiiUser) {
            KiiUser user = (KiiUser) this.scope;
            partialURI = Utils.path("apps", Kii.getAppId(), "users", user.getId(), "topics", name);
        } else if (this.scope instanceof KiiGroup) {
            KiiGroup group = (KiiGroup) this.scope;
            partialURI = Utils.path("apps", Kii.getAppId(), "groups", group.getId(), "topics", name);
        }
        // KiiPushSubscription appends its push/subscriptions segments to this result, so the form
        // here also fixes the subscription URLs.
        return Utils.path(Kii.getBaseURL(), partialURI);
    }

    /**
     * Delete topic synchronously.
     * @exception BadRequestException if request is invalid (e.g. request body is malformatted)
     * @exception UnauthorizedException if bearer access token is invalid or expired
     * @exception ForbiddenException if your app is blocked
     * @exception ConflictException version conflict.
     * @exception NotFoundException objects not found
     * @exception UndefinedException undefined server errors
     * @exception IOException IO error, network problem
     * @exception UnsupportedOperationException
     *            Thrown if this operation is attempted from client SDK for the app scope topic.
     */
    public void delete() throws IOException, BadRequestException,
    ConflictException, ForbiddenException, NotFoundException,
    UnauthorizedException, UndefinedException {

        Utils.checkInitialize(true);
        if (this.scope == null) {
            // topic for app can be only deleted by REST api using App-Admin token.
            throw new UnsupportedOperationException("Can not delete app scope topic from client SDK. To delete, use REST api with App Admin token.");
        }
        // Same URI as save(), so delete targets exactly the topic that save created.
        String uri = getUFEUri();

        HttpDelete request = new HttpDelete(uri);
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);
        KiiCloudEngine.httpRequest(request);
        return;
    }

    /**
     * Delete topic Asynchronously.
     * @param callback User defined callback to get the result.
     * @return taskId The task ID for this delete topic operation.
     *         The application could leverage this task ID to get the status
     *         of current operation.
     * @see KiiTopicCallBack
     */
    public int delete(KiiTopicCallBack callback) {

        // Note task Id is valuable for user to further get status of current operation.
        KiiTopicTask task = new KiiTopicTask(KiiTopicTask.TaskType.DELETE, this, callback, null);
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }

    /**
     * Get {@link KiiACL} you can set ACL information of this topic.<br>
     * @return {@link KiiACL}
     * @see KiiACL
     */
    public KiiACL acl() {
        // A new KiiACL is created on every call, bound to this topic.
        return new KiiACL(this);
    }

    /**
     * return topic name. For push notification
     * @return topic name
     */
    /*package*/ String getName() {
        // Returns the bare name given at construction, not the URI.
        return name;
    }
}
