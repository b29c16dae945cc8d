/*
 * Passes OkServer download events on to a ProgressCallback. Each progress update forwards the
 * completed fraction, and a finished download calls onFinished. Start and remove events are only
 * logged, and an error shows a toast and is logged without telling the callback.
 */
package cn.alvorix.serveartlets.ui.listener;

import android.util.Log;

import cn.alvorix.serveartlets.utils.ToastUtils;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

public class DownloadProgressListener extends DownloadListener {
    private ProgressCallback listener;
    /**
     * tag goes to DownloadListener. listener must not be null, because onProgress and onFinish
     * call it without a check.
     */
    public DownloadProgressListener(Object tag,  ProgressCallback listener) {
        super(tag);
        this.listener = listener;
    }

    @Override
    public void onStart(Progress progress) {
        Log.d("msg","onstart=="+progress);
    }

    @Override
    public void onProgress(Progress progress) {
        Log.d("msg","onProgress=="+progress);
        listener.onProgress(progress.fraction);
    }

    @Override
    public void onError(Progress progress) {
        ToastUtils.showToast("下载出错");
        Log.d("msg","onError=="+progress);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        Log.d("msg","onFinish=="+progress);
        listener.onFinished();
    }

    @Override
    public void onRemove(Progress progress) {
        Log.d("msg","onRemove=="+progress);
    }
}
