package cn.alvorix.serveartlets.model;

/**
 * The envelope of every reply: statusCode for ApiClient.handleStatusCode, datas for the caller.
 */
public class ResultEntry<T> {

    private int statusCode;
    private T datas;

    public int getStatusCode() {
        return statusCode;
    }

    public T getDatas() {
        return datas;
    }
}
