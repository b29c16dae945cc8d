// Stand-in for OkGo 3.0.4 (com.lzy.okgo.callback.AbsCallback), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * onError prints the failure; onFinish does nothing.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    @Override
    public void onFinish() {
    }
}
