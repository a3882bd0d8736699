/*
 * Stand-in for the video-chat SDK's query callback (the SDK is not served by any registry here),
 * under the package name the app uses for it: a query run with performAsync answers here, on the
 * main thread.
 */
package com.app.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface EntityCallback<T> {
    /** The query's result, and what the answer said besides (paging) in params. */
    void onSuccess(T result, Bundle params);

    void onError(QBResponseException error);
}
