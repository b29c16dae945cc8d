// Stand-in for OkGo 3.0.4 (com.lzy.okgo.callback.Callback), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Receives a request's result on the main thread: onSuccess or onError, then onFinish.
 * convertResponse turns the HTTP response into the body, on the network thread.
 */
public interface Callback<T> {

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
