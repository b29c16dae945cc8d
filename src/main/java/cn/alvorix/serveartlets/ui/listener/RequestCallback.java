/*
 * Result of a request: success receives the raw response text and failed receives a message.
 */
package cn.alvorix.serveartlets.ui.listener;

public interface RequestCallback {
    void success(String response);

    void failed(String msg);
}
