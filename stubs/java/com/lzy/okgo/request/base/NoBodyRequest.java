// Stand-in for OkGo 3.0.4 (com.lzy.okgo.request.base.NoBodyRequest), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.request.base;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET: the params go into the url's query.
 */
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    public NoBodyRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return newBuilder(urlBuilder.build().toString()).get().build();
    }
}
