package com.brivelor.cloud.storage.query;

import android.text.TextUtils;

import com.brivelor.cloud.storage.KiiBaseBucket;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiFileBucket;
import com.brivelor.cloud.storage.callback.KiiQueryCallBack;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;

import java.io.IOException;
import java.util.List;

/**
 * Query result class.
 * 
 * @param <T> the type of the value in result {@link List} object.<br>
 * KiiObject if the result was fetched from {@link KiiBucket#query(KiiQueryCallBack, KiiQuery)} method.<br>
 * KiiFile if the result was fetched from {@link KiiFileBucket#query(KiiQueryCallBack, KiiQuery, boolean)} method.
 */
public class KiiQueryResult<T> {

    private List<T> mResult;
    private KiiQuery mQuery;
    private boolean hasNext;
    private KiiBaseBucket mBucket;
    private boolean mIsTrashed;
    
    /**
     * @hide
     */
    public KiiQueryResult(KiiQuery query, List<T> result, String nextPaginationKey, KiiBaseBucket bucket, boolean isTrashed) {
		this.mQuery = query;
		this.mResult = result;
        // hasNext is true only for a non-null, non-empty pagination key. A null or "" key marks
        // the last page.
        this.hasNext = !TextUtils.isEmpty(nextPaginationKey);
        if (hasNext) {
        	// The caller's KiiQuery is changed in place. The query passed in and the one returned
        	// by getNextKiiQuery are the same object, now carrying the next key.
        	this.mQuery.setNextPaginationKey(nextPaginationKey);
        }
        mBucket = bucket;
        mIsTrashed = isTrashed;
    }
    
    /**
     * Returns the result of the query.
     * @return the result {@link List} object.
     */
    public List<T> getResult() {
        return this.mResult;
    }
    
    /**
     * Returns true if there are the results for the complementary query perform by 
     * {@link #getNextKiiQuery()} or {@link #getNextQueryResult()}.
     * Otherwise false.
     * @return true if more results are available, otherwise false.
     */
    public boolean hasNext() {
        return this.hasNext;
    }
    
    /**
     * Returns a non-null {@link KiiQuery} instance if {@link #hasNext()} returns true.
     * Returns null if {@link #hasNext()} returns false.
     * @return {@link KiiQuery} instance for the complementary search, or null.
     */
    public KiiQuery getNextKiiQuery() {
        // This returns the same query object given to the constructor, not a copy. On the last
        // page it returns null.
        if (this.hasNext) {
            return this.mQuery;
        } else {
            return null;
        }
    }
    
    /**
     * Synchronously fetch the remaining result and return as {@link KiiQueryResult}. <br>
     * This method should not be called in the UI thread.<br>
     * 
     * {@link IllegalStateException} occur if {@link #hasNext()} returns false.<br>
     * 
     * @return the {@link KiiQueryResult} instance containing the result.
     * @throws IOException if a network error occurs
     * @throws BadRequestException if incorrect parameter is specified.
     * @throws UnauthorizedException if the log-in user has an expired access token.
     * @throws ForbiddenException if the log-in user lacks of execution rights.
     * @throws ConflictException if the log-in user tries to grant permission to myself.
     * @throws NotFoundException if the object specified is not found in the cloud.
     * @throws UndefinedException for any unexpected error happened in the server side.
     */
    @SuppressWarnings("unchecked")
    public KiiQueryResult<T> getNextQueryResult() throws IOException, BadRequestException, UnauthorizedException, ForbiddenException, ConflictException, NotFoundException, UndefinedException {
        // This check runs before any network call. Calling it past the last page fails at once
        // with IllegalStateException.
        if (!hasNext) {
            throw new IllegalStateException("End of the page. no more results.");
        }
        
        KiiQuery nextKiiQuery = getNextKiiQuery();
        
        // The next page goes to the same kind of bucket that produced this page. For file buckets,
        // the trashed flag is passed again so the next page covers the same trashed or non-trashed
        // set.
        if (mBucket instanceof KiiBucket) {
        	return (KiiQueryResult<T>)((KiiBucket)mBucket).query(nextKiiQuery);
        } else if (mBucket instanceof KiiFileBucket) {
        	return (KiiQueryResult<T>)((KiiFileBucket)mBucket).query(nextKiiQuery, mIsTrashed);
        } else {
        	// Only KiiBucket and KiiFileBucket can give a next page.
        	throw new RuntimeException("Unexpected error! " + mBucket.getClass().getCanonicalName());
        }
    }
    
    /**
     * Asynchronously fetch the remaining result and return as {@link KiiQueryResult}. <br>
     * This method can called in UI thread. It does not block UI thread.<br>
     * 
     * {@link IllegalStateException} occur if {@link #hasNext()} returns false.<br>
     * 
     * @param callback the {@link KiiQueryCallBack} instance 
     * @return the request ID for this request
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int getNextQueryResult(KiiQueryCallBack<T> callback) {
        // This has the same end-of-page rule as the synchronous version. It throws on the caller's
        // thread before any request is queued.
        if (!hasNext) {
            throw new IllegalStateException("End of the page. no more results.");
        }
        
        KiiQuery nextKiiQuery = getNextKiiQuery();
        
        if (mBucket instanceof KiiBucket) {
        	// The callback is passed raw because the bucket query methods do not carry T.
        	return ((KiiBucket)mBucket).query((KiiQueryCallBack) callback, nextKiiQuery);
        } else if (mBucket instanceof KiiFileBucket) {
        	return ((KiiFileBucket)mBucket).query((KiiQueryCallBack) callback, nextKiiQuery, mIsTrashed);
        } else {
        	throw new RuntimeException("Unexpected error! " + mBucket.getClass().getCanonicalName());
        }
    }
}
