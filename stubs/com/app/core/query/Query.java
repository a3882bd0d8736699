/*
 * Stand-in for the video-chat SDK's REST query (the SDK is not served by any registry here), under
 * the package name the app uses for it. A subclass names the path (getUrl), the method and the
 * parameters; perform sends the request to the video-chat service's stand-in server in this
 * process (videochat.VideoChatServer), reads the JSON answer with the parser, keeps it in result
 * and calls onSuccess. A query that needs a session opens one first with the SDK's app
 * credentials; the session token goes with every request. performAsync does the same on the main
 * thread, later, and answers the callback there.
 */
package com.app.core.query;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.core.EntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.parser.QBJsonParser;
import com.quickblox.core.rest.RestRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.auth.SessionManager;
import videochat.VideoChatServer;

public abstract class Query<T> {
    /** The request header that carries the session token. */
    public static final String TOKEN_HEADER = "QB-Token";

    public QBJsonParser parser = new QBJsonParser(this);
    /** The entity the query sends, if any. */
    public Object entity;
    /** The answer's entity, once the query has run. */
    public T result;
    /** What the answer said besides its entity (paging), handed to the callback. */
    public final Bundle params = new Bundle();

    /** The path of the query, made with buildUrl. */
    public abstract String getUrl();

    /** The path made of the parts, joined with "/": buildUrl("users", 5) is "users/5". */
    protected String buildUrl(Object... parts) {
        List<String> names = new ArrayList<>();
        for (Object part : parts) {
            names.add(String.valueOf(part));
        }
        return TextUtils.join("/", names);
    }

    /** Sets the HTTP method; GET unless a query says otherwise. */
    public void setMethod(RestRequest request) {
        request.setMethod(com.app.core.RestMethod.GET);
    }

    /** Puts the query's parameters into the request; none unless a query says otherwise. */
    public void setParams(RestRequest request) {
    }

    /** Puts the value under the key; a null value is left out. */
    protected void putValue(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /** Called after the answer is read into result. */
    public void onSuccess() {
    }

    /** Whether the query needs a session: one is opened first when there is none. */
    public boolean isSessionRequired() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public T perform() throws QBResponseException {
        SessionManager sessions = SessionManager.getInstance();
        if (isSessionRequired() && !sessions.hasActiveSession()) {
            sessions.createSession();
        }
        RestRequest request = new RestRequest();
        request.setUrl(getUrl());
        setMethod(request);
        setParams(request);
        if (sessions.hasActiveSession()) {
            request.getHeaders().put(TOKEN_HEADER, sessions.sessionData.b);
        }
        String answer = VideoChatServer.get().handle(request);
        result = (T) parser.parse(answer);
        onSuccess();
        return result;
    }

    public void performAsync(final EntityCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                T value;
                try {
                    value = perform();
                } catch (QBResponseException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(value, params);
                }
            }
        });
    }
}
