/*
 * Receives a download's completed fraction as it advances, and then a finish call.
 */
package cn.alvorix.serveartlets.ui.listener;

public interface ProgressCallback {
    void onFinished();
    void onProgress(float fraction);
}
