// Stand-in for OkGo 3.0.4 (com.lzy.okgo.model.Response), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.model;

/**
 * A request's result: the body on success (HTTP 2xx), else the failure.
 */
public class Response<T> {
    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawResponse = rawResponse;
        return response;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }

    /**
     * The failure's message, or the HTTP status message on success.
     */
    public String message() {
        return exception != null ? exception.getMessage() : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }
}
