// Stand-in for OkServer 2.0.5 (com.lzy.okserver.ProgressListener), written for this project from the app's calls; not the library's code.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;

/**
 * A task's events, called on the main thread.
 */
public interface ProgressListener<T> {

    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onError(Progress progress);

    void onFinish(T t, Progress progress);

    void onRemove(Progress progress);
}
