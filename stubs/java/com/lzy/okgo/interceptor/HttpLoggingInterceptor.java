// Stand-in for OkGo 3.0.4 (com.lzy.okgo.interceptor.HttpLoggingInterceptor), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call to android.util.Log under the given tag: BASIC the request and status lines,
 * HEADERS also the headers, BODY also text bodies (other bodies are named, not printed). The
 * colour level picks the log priority.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final String tag;
    private volatile Level printLevel = Level.NONE;
    private volatile int priority = Log.DEBUG;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    /**
     * In OkGo the colour level is the java.util.logging Level that lines are logged at; this stub
     * maps it to an android.util.Log priority instead: SEVERE and above give ERROR, WARNING gives
     * WARN, INFO gives INFO, and anything lower gives DEBUG.
     */
    public void setColorLevel(java.util.logging.Level level) {
        int value = level.intValue();
        if (value >= java.util.logging.Level.SEVERE.intValue()) priority = Log.ERROR;
        else if (value >= java.util.logging.Level.WARNING.intValue()) priority = Log.WARN;
        else if (value >= java.util.logging.Level.INFO.intValue()) priority = Log.INFO;
        else priority = Log.DEBUG;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) return chain.proceed(request);
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        RequestBody requestBody = request.body();
        log("--> " + request.method() + " " + request.url());
        if (logHeaders) logHeaders(request.headers());
        if (logBody && requestBody != null) {
            if (isPlaintext(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                log(buffer.readUtf8());
            } else {
                log("body: " + requestBody.contentType() + ", " + requestBody.contentLength() + " bytes, not printed");
            }
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long took = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + took + "ms)");
        if (logHeaders) logHeaders(response.headers());
        if (logBody && response.body() != null) {
            if (isPlaintext(response.body().contentType())) {
                log(response.peekBody(Long.MAX_VALUE).string());
            } else {
                log("body: " + response.body().contentType() + ", not printed");
            }
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) return false;
        if ("text".equals(mediaType.type())) return true;
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded");
    }

    /**
     * OkGo writes each line through a java.util.logging Logger named by the tag; this stub sends
     * it to logcat with Log.println under the tag instead.
     */
    private void log(String message) {
        Log.println(priority, tag, message);
    }
}
