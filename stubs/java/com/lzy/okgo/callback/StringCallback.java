// Stand-in for OkGo 3.0.4 (com.lzy.okgo.callback.StringCallback), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.callback;

/**
 * The body as a string.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
