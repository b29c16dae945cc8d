// Stand-in for OkGo 3.0.4 (com.lzy.okgo.request.PostRequest), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }
}
