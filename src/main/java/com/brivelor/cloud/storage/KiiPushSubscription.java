package com.brivelor.cloud.storage;

import com.brivelor.cloud.async.executor.KiiPushSubscriptionTask;
import com.brivelor.cloud.async.executor.KiiTaskExecutor;
import com.brivelor.cloud.storage.callback.KiiPushCallBack;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;

/**
 * <p>
 * KiiPushSubscription touches KiiCloud push subscription REST api.
 * The API is intended to be used by application developers to subscribe
 * /unsubscribe KiiSubscribable.
 * </p>
 * <p>
 * KiiPushSubscription does not operate subscription information locally.
 * </p>
 * @see KiiSubscribable
 */
public class KiiPushSubscription {

    /**
     * User whose id is the last path segment of every subscription URL built here. It is set once
     * and is never null.
     */
    private KiiUser user;

    /**
     * @param targetUser this object provides the subscription operation for the target KiiUser.
     * @see KiiUser
     */
    KiiPushSubscription(KiiUser targetUser) {
        // Rejecting null here lets every request method call user.getId() without its own check.
        if (targetUser == null) {
            throw new IllegalArgumentException("user must not be null");
        }
        this.user = targetUser;
    }

    /**
     * Subscribe the targetUser to the bucket synchronously.
     */
    public void subscribeBucket(KiiBucket target) throws IOException,
    BadRequestException, UnauthorizedException, ForbiddenException,
    ConflictException, NotFoundException, UndefinedException {

        if (target == null) {
            throw new IllegalArgumentException("Bucket must not be  null.");
        }
        // The initialization check runs before any URL or header is built from the Kii app
        // settings.
        Utils.checkInitialize(true);
        // The bucket subscription path is the bucket URL followed by filters, all, push,
        // subscriptions, users and the user id. unsubscribeBucket and isSubscribed build the same
        // path, so change all three together.
        String uri = Utils.path(
                target.getBucketUrl(),
                "filters", "all", "push", "subscriptions", "users", this.user.getId());

        // PUT on the subscription URL creates the subscription. DELETE on the same URL removes it,
        // and GET checks it.
        HttpPut request = new HttpPut(uri);
        KiiCloudEngine.setAuthBearer(request);
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        // Nothing is returned. Failures surface only as the declared exceptions.
        KiiCloudEngine.httpRequest(request);
    }

    /**
     * Subscribe the targetUser to the bucket asynchronously.
     */
    public int subscribeBucket(final KiiBucket target,
            final KiiPushCallBack callBack) {
        // The target is not checked here. The task id is returned at once, and the outcome is
        // delivered through callBack.
        KiiPushSubscriptionTask task = new KiiPushSubscriptionTask(
                KiiPushSubscriptionTask.TaskType.SUBSCRIBE_BUCKET, this, target,
                null, callBack);
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }

    /**
     * Unsubscribe the targetUser from the bucket synchronously.
     */
    public void unsubscribeBucket(KiiBucket target) throws IOException,
    BadRequestException, UnauthorizedException, ForbiddenException,
    ConflictException, NotFoundException, UndefinedException {

        if (target == null) {
            throw new IllegalArgumentException("Bucket must not be  null.");
        }
        Utils.checkInitialize(true);
        // Must stay identical to the path in subscribeBucket, or this would delete a different
        // resource.
        String uri = Utils.path(
                target.getBucketUrl(),
                "filters", "all", "push", "subscriptions", "users", this.user.getId());

        // DELETE removes the subscription that the PUT in subscribeBucket created.
        HttpDelete request = new HttpDelete(uri);
        KiiCloudEngine.setAuthBearer(request);
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.httpRequest(request);
    }

    /**
     * Unsubscribe the targetUser from the bucket asynchronously.
     */
    public int unsubscribeBucket(final KiiBucket target,
            final KiiPushCallBack callBack) {
        KiiPushSubscriptionTask task = new KiiPushSubscriptionTask(
                KiiPushSubscriptionTask.TaskType.UNSUBSCRIBE_BUCKET, this,
                target, null, callBack);
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }

    /**
     * Subscribe synchronously.
     * @param target any of {@link KiiBucket}, {@link KiiTopic}, or {@link KiiFileBucket}
     * to which the User subscribes
     */
    public void subscribe(KiiSubscribable target) throws BadRequestException,
    UnauthorizedException, ForbiddenException, ConflictException,
    NotFoundException, UndefinedException, IOException {
        // Null is rejected before the initialization check, so a null target reports
        // IllegalArgumentException even on an uninitialized SDK.
        if (target == null) {
            throw new IllegalArgumentException("Target must not null");
        }
        Utils.checkInitialize(true);

        // Dispatch is by runtime type. A KiiSubscribable that is none of these three falls through
        // to the RuntimeException.
        if (target instanceof KiiBucket) {
            subscribeBucket((KiiBucket)target);
        } else if (target instanceof KiiTopic) {
            subscribeTopic((KiiTopic)target);
        } else if (target instanceof KiiFileBucket) {
            subscribeFileBucket((KiiFileBucket)target);
        } else {
            // shall never happen
            throw new RuntimeException("Unexpected error.");
        }
    }

    /**
     * Subscribe asynchronously.
     * @return the task ID associated to the operation.
     * @param target any of {@link KiiBucket}, {@link KiiTopic}, or {@link KiiFileBucket}
     * to which the User subscribes
     * @param callBack the interface to receive the subscribe result and/or
     *                 the error if happens
     */
    public int subscribe(final KiiSubscribable target,
            final KiiPushCallBack callBack) {
        // Uses the four-argument task constructor, unlike subscribeBucket, which passes an extra
        // null.
        KiiPushSubscriptionTask task = new KiiPushSubscriptionTask(
                KiiPushSubscriptionTask.TaskType.SUBSCRIBE, this, target,
                callBack);
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }

    /**
     * Unsubscribe synchronously.
     * @param target any of {@link KiiBucket}, {@link KiiTopic}, or {@link KiiFileBucket}
     * form which the User unsubscribes
     */
    public void unsubscribe(KiiSubscribable target) throws BadRequestException,
    UnauthorizedException, ForbiddenException, ConflictException,
    NotFoundException, UndefinedException, IOException {
        if (target == null) {
            throw new IllegalArgumentException("Target must not null");
        }
        Utils.checkInitialize(true);

        if (target instanceof KiiBucket) {
            unsubscribeBucket((KiiBucket)target);
        } else if (target instanceof KiiTopic) {
            unsubscribeTopic((KiiTopic)target);
        } else if (target instanceof KiiFileBucket) {
            unsubscribeFileBucket((KiiFileBucket)target);
        } else {
            // shall never happen
            throw new RuntimeException("Unexpected error.");
        }
    }

    /**
     * Unsubscribe asynchronously.
     * @return the task ID associated to the operation.
     * @param target any of {@link KiiBucket}, {@link KiiTopic}, or {@link KiiFileBucket}
     * to which the User unsubscribes
     * @param callBack the interface to receive the subscribe result and/or the error if happens
     */
    public int unsubscribe(final KiiSubscribable target,
            final KiiPushCallBack callBack) {
        KiiPushSubscriptionTask task = new KiiPushSubscriptionTask(
                KiiPushSubscriptionTask.TaskType.UNSUBSCRIBE, this, target,
                callBack);
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }

    /*
     * Subscribe synchronously.
     */
    private void subscribeTopic(KiiTopic target)
        throws BadRequestException,
               UnauthorizedException,
               ForbiddenException,
               ConflictException,
               NotFoundException,
               UndefinedException,
               IOException {
        // Topic subscriptions have no filters/all segments: the path is the topic URI followed by
        // push, subscriptions, users and the user id.
        String topicUri = target.getUFEUri();

        String uri = Utils.path(topicUri, "push", "subscriptions", "users", this.user.getId());

        // On a fresh request, addHeader and setHeader both leave exactly one header per name. The
        // bearer token being set last does not change the request.
        HttpPut request = new HttpPut(uri);
        request.addHeader("X-Kii-AppID", Kii.getAppId());
        request.addHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);
        KiiCloudEngine.httpRequest(request);
    }

    /*
     * Unsubscribe synchronously.
     */
    private void unsubscribeTopic(KiiTopic target)
        throws BadRequestException,
               UnauthorizedException,
               ForbiddenException,
               ConflictException,
               NotFoundException,
               UndefinedException,
               IOException {
        String topicUri = target.getUFEUri();
        // Must match the path in subscribeTopic and in isSubscribed.
        String uri = Utils.path(topicUri, "push", "subscriptions", "users", this.user.getId());

        HttpDelete request = new HttpDelete(uri);
        request.addHeader("X-Kii-AppID", Kii.getAppId());
        request.addHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);
        KiiCloudEngine.httpRequest(request);
    }

    /**
     * Subscribe synchronously.
     */
    private void subscribeFileBucket(KiiFileBucket target) throws IOException, BadRequestException, UnauthorizedException, ForbiddenException, ConflictException, NotFoundException, UndefinedException {

        // File buckets start from getUFPUri() but use the same filters/all segments as KiiBucket.
        String uri = Utils.path(target.getUFPUri(), "filters","all","push","subscriptions", "users", this.user.getId());

        HttpPut request = new HttpPut(uri);
        KiiCloudEngine.setAuthBearer(request);
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.httpRequest(request);
    }

    /**
     * Unsubscribe synchronously.
     */
    private void unsubscribeFileBucket(KiiFileBucket target) throws IOException, BadRequestException, UnauthorizedException, ForbiddenException, ConflictException, NotFoundException, UndefinedException {

        // Must match the path in subscribeFileBucket and in isSubscribed.
        String uri = Utils.path(target.getUFPUri(), "filters","all","push","subscriptions", "users", this.user.getId());

        HttpDelete request = new HttpDelete(uri);
        KiiCloudEngine.setAuthBearer(request);
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.httpRequest(request);
    }

    /**
     * Check if the user has subscribed to the target.
     * @param target any of {@link KiiBucket}, {@link KiiTopic}, or {@link KiiFileBucket}
     * @return true if the Target is subscribed, false otherwise.
     * @throws BadRequestException if request is invalid (e.g. request body is malformatted)
     * @throws UnauthorizedException if bearer access token is invalid or expired
     * @throws ForbiddenException if your app is blocked
     * @throws ConflictException version conflict
     * @throws NotFoundException Not found subscription
     * @throws UndefinedException when undefined error from server has occurred,
     * please check the token and other parameters.
     */
    public boolean isSubscribed(KiiSubscribable target)
        throws BadRequestException,
               UnauthorizedException,
               ForbiddenException,
               ConflictException,
               NotFoundException,
               UndefinedException,
               IOException {
        if (target == null) {
            throw new IllegalArgumentException("Target must not null");
        }
        Utils.checkInitialize(true);

        // Each branch must build the same URL that subscribe and unsubscribe use for that type, or
        // the check would query a different resource.
        String url = null;
        if (target instanceof KiiBucket) {
            KiiBucket kiiBucket = (KiiBucket)target;
            url = Utils.path(kiiBucket.getBucketUrl(),
                    "filters", "all", "push", "subscriptions", "users", user.getId());
        } else if (target instanceof KiiTopic) {
            KiiTopic kiiTopic = (KiiTopic)target;
            url = Utils.path(kiiTopic.getUFEUri(),
                    "push", "subscriptions", "users", user.getId());
        } else if (target instanceof KiiFileBucket) {
            KiiFileBucket kiiFileBucket = (KiiFileBucket)target;
            url = Utils.path(kiiFileBucket.getUFPUri(),
                    "filters", "all", "push", "subscriptions", "users", user.getId());
        } else {
            // never happens
            throw new RuntimeException("Unexpected error.");
        }

        return isSubscribed(url);
    }


    /**
     * Check if the user has subscribed to the target asynchronously.
     * @param target any of {@link KiiBucket}, {@link KiiTopic}, or {@link KiiFileBucket}
     * @param kiiPushCallBack the callback to receive the result (response of the REST API)
     * @return the task ID.
     */
    public int isSubscribed(final KiiSubscribable target, final KiiPushCallBack kiiPushCallBack) {
        KiiPushSubscriptionTask task = new KiiPushSubscriptionTask(
                KiiPushSubscriptionTask.TaskType.CHECK_SUBSCTIPTION,
                this,
                target,
                kiiPushCallBack);
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }

    /**
     * GET on the subscription URL. The answer comes from success or failure, not from the response
     * body.
     */
    private boolean isSubscribed(final String url) throws
    BadRequestException,
           UnauthorizedException,
           ForbiddenException,
           ConflictException,
           NotFoundException,
           UndefinedException,
           IOException {

        HttpGet request = new HttpGet(url);

        request.addHeader("X-Kii-AppID", Kii.getAppId());
        request.addHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);

        // Any successful response means subscribed.
        try {
            KiiCloudEngine.httpRequest(request);
            return true;
        } catch (NotFoundException e) {
            // Only this reason means "not subscribed" and returns false. Any other not-found, for
            // example a missing bucket or topic, is rethrown to the caller.
            if (e.getReason().equals(NotFoundException.Reason.PUSH_SUBSCRIPTION_NOT_FOUND)) {
                return false;
            } else {
                throw e;
            }
        }
    }
}
