// Stand-in for OkGo 3.0.4 (com.lzy.okgo.request.GetRequest), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.NoBodyRequest;

public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }
}
