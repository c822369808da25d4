package com.brivelor.cloud.storage.engine;

import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.utils.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends the library's requests. One {@link DefaultHttpClient} with a thread-safe connection
 * manager serves all threads (the callers, the async tasks and the downloaders).
 */
public class KiiCloudEngine {

    private static final String TAG = "KiiCloudEngine";

    private static final int CONNECTION_TIMEOUT_MS = 15000;
    private static final int SOCKET_TIMEOUT_MS = 30000;

    private static HttpClient client;

    private KiiCloudEngine() {
    }

    // the legacy client API (DefaultHttpClient, ThreadSafeClientConnManager, HttpParams) is the one
    // Android ships as org.apache.http.legacy; httpclient 4.5 marks it deprecated
    @SuppressWarnings("deprecation")
    private static synchronized HttpClient getClient() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        }
        return client;
    }

    /**
     * Adds "Authorization: Bearer &lt;token&gt;" of the logged-in user; does nothing when no user
     * is logged in.
     */
    public static void setAuthBearer(HttpRequest request) {
        String token = KiiUser.getAccessToken();
        if (token != null) {
            request.setHeader("Authorization", "Bearer " + token);
        }
    }

    /**
     * Executes the request. On a 2xx status the response is returned with its body read into
     * memory (getEntity() is null when there was no body). Any other status becomes the matching
     * exception; a 404 carries the reason named by the errorCode of the error document.
     * @throws IOException on network errors.
     */
    public static HttpResponse httpRequest(HttpUriRequest request) throws IOException,
            BadRequestException, UnauthorizedException, ForbiddenException,
            ConflictException, NotFoundException, UndefinedException {
        Log.v(TAG, request.getMethod() + " " + request.getURI());
        HttpResponse response = getClient().execute(request);
        HttpEntity entity = response.getEntity();
        byte[] bytes = null;
        if (entity != null) {
            bytes = EntityUtils.toByteArray(entity);
            ByteArrayEntity buffered = new ByteArrayEntity(bytes);
            Header type = entity.getContentType();
            if (type != null) {
                buffered.setContentType(type);
            }
            response.setEntity(buffered);
        }
        int status = response.getStatusLine().getStatusCode();
        Log.v(TAG, "status " + status);
        if (status >= 200 && status < 300) {
            return response;
        }

        String body = bytes == null ? null : new String(bytes, "UTF-8");
        String errorCode = null;
        String message = response.getStatusLine().toString();
        if (body != null && body.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                errorCode = json.optString("errorCode", null);
                message = json.optString("message", message);
            } catch (JSONException e) {
                // not an error document: keep the status line as the message
            }
        }
        switch (status) {
            case 400:
                throw new BadRequestException(message, body);
            case 401:
                throw new UnauthorizedException(message, body);
            case 403:
                throw new ForbiddenException(message, body);
            case 404:
                throw new NotFoundException(message, body,
                        NotFoundException.Reason.fromErrorCode(errorCode), null);
            case 409:
                throw new ConflictException(message, body);
            default:
                throw new UndefinedException(status, message, body);
        }
    }
}
