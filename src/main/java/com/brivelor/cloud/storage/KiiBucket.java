package com.brivelor.cloud.storage;

import com.brivelor.cloud.async.executor.KiiQueryTask;
import com.brivelor.cloud.async.executor.KiiTaskExecutor;
import com.brivelor.cloud.storage.callback.KiiQueryCallBack;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A bucket of {@link KiiObject}s, owned by the application, a user or a group.
 */
public class KiiBucket extends KiiBaseBucket implements KiiSubscribable {

    /*package*/ KiiBucket(KiiScope scope, String name) {
        super(scope, name);
    }

    /** @return the REST URL of this bucket. */
    /*package*/ String getBucketUrl() {
        return bucketUrl(scope, name);
    }

    /**
     * Runs the query synchronously and returns one page of objects.
     * Not to be called on the UI thread.
     */
    public KiiQueryResult<KiiObject> query(KiiQuery query) throws IOException,
            BadRequestException, UnauthorizedException, ForbiddenException,
            ConflictException, NotFoundException, UndefinedException {
        if (query == null) {
            query = new KiiQuery();
        }
        Page page = runQuery(getBucketUrl(), query, null);
        List<KiiObject> objects = new ArrayList<KiiObject>();
        for (JSONObject json : page.results) {
            objects.add(new KiiObject(scope, name, json.optString("_id", null), json));
        }
        return new KiiQueryResult<KiiObject>(query, objects, page.nextPaginationKey, this, false);
    }

    /**
     * Runs the query on a worker thread; the callback gets the page on the main thread.
     * @return the task id, also handed to the callback.
     */
    public int query(KiiQueryCallBack<KiiObject> callback, final KiiQuery query) {
        KiiQueryTask<KiiObject> task = new KiiQueryTask<KiiObject>(
                new Callable<KiiQueryResult<KiiObject>>() {
                    @Override
                    public KiiQueryResult<KiiObject> call() throws Exception {
                        return query(query);
                    }
                }, callback);
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }
}
