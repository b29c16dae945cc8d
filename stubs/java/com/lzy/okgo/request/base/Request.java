// Stand-in for OkGo 3.0.4 (com.lzy.okgo.request.base.Request), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

/**
 * A request being built: url, tag, headers and params. execute hands it to the OkGo client with
 * enqueue, retries it on IO failure up to the retry count, and delivers the result on the main
 * thread: onSuccess or onError, then onFinish. A cancelled call delivers nothing.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected int retryCount;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
        retryCount = OkGo.getInstance().getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The OkHttp request this one stands for.
     */
    public abstract okhttp3.Request generateRequest();

    /**
     * A builder with this request's url, headers and tag.
     */
    protected okhttp3.Request.Builder newBuilder(String url) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    public void execute(final Callback<T> callback) {
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            private int currentRetryCount;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (currentRetryCount < retryCount) {
                    currentRetryCount++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        deliver(callback, Response.<T>error(new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()), rawResponse));
                    } else {
                        deliver(callback, Response.success(callback.convertResponse(rawResponse), rawResponse));
                    }
                } catch (Throwable t) {
                    if (!call.isCanceled()) deliver(callback, Response.<T>error(t, rawResponse));
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
