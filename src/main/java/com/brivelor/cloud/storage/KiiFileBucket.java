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
import com.brivelor.cloud.storage.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A user's bucket of {@link KiiFile}s. On the server it is the bucket "sync:&lt;name&gt;";
 * each file carries the flag isTrashed.
 */
public class KiiFileBucket extends KiiBaseBucket implements KiiSubscribable {

    /*package*/ static final String PREFIX = "sync:";

    /*package*/ KiiFileBucket(KiiUser user, String name) {
        super(user, name);
        if (user == null) {
            throw new IllegalArgumentException("A file bucket belongs to a user");
        }
    }

    /** @return the REST URL of this file bucket. */
    /*package*/ String getUFPUri() {
        Utils.checkInitialize(false);
        return bucketUrl(scope, PREFIX + name);
    }

    /**
     * Runs the query synchronously on the files whose isTrashed flag equals isTrashed.
     * Not to be called on the UI thread.
     */
    public KiiQueryResult<KiiFile> query(KiiQuery query, boolean isTrashed) throws IOException,
            BadRequestException, UnauthorizedException, ForbiddenException,
            ConflictException, NotFoundException, UndefinedException {
        if (query == null) {
            query = new KiiQuery();
        }
        JSONObject clause;
        try {
            clause = new JSONObject().put("type", "eq").put("field", "isTrashed").put("value", isTrashed);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Page page = runQuery(getUFPUri(), query, clause);
        List<KiiFile> files = new ArrayList<KiiFile>();
        for (JSONObject json : page.results) {
            files.add(new KiiFile((KiiUser) scope, PREFIX + name, json.optString("_id", null), json));
        }
        return new KiiQueryResult<KiiFile>(query, files, page.nextPaginationKey, this, isTrashed);
    }

    /**
     * Runs the query on a worker thread; the callback gets the page on the main thread.
     * @return the task id, also handed to the callback.
     */
    public int query(KiiQueryCallBack<KiiFile> callback, final KiiQuery query, final boolean isTrashed) {
        KiiQueryTask<KiiFile> task = new KiiQueryTask<KiiFile>(
                new Callable<KiiQueryResult<KiiFile>>() {
                    @Override
                    public KiiQueryResult<KiiFile> call() throws Exception {
                        return query(query, isTrashed);
                    }
                }, callback);
        KiiTaskExecutor.getInstance().execute(task);
        return task.getTaskId();
    }
}
