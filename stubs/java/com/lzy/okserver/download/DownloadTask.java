// Stand-in for OkServer 2.0.5 (com.lzy.okserver.download.DownloadTask), written for this project from the app's calls; not the library's code.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download into folder/fileName, done with the OkGo client's enqueue, so the file is written on
 * an OkHttp thread. A paused or failed task resumes with an HTTP Range from the bytes already in the
 * file. The record (progress) is stored by DownloadManager at every status change and about every
 * 300 ms while loading; listeners are called on the main thread.
 */
public class DownloadTask {
    private static final long REFRESH_MS = 300;

    public Progress progress;
    private Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private Call call;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.status = Progress.NONE;
        progress.date = System.currentTimeMillis();
    }

    /**
     * A task for a stored record. A record left waiting or loading by an ended process is paused.
     */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        request = OkGo.get(progress.url);
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) progress.status = Progress.PAUSE;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(DownloadListener listener) {
        listeners.remove(listener.tag);
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    /**
     * Starts the download unless it is already waiting or loading. A paused or failed task goes on
     * from the bytes in its file; any other starts from the beginning.
     */
    public void start() {
        synchronized (this) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
            File file = new File(progress.folder, progress.fileName);
            boolean resume = (progress.status == Progress.PAUSE || progress.status == Progress.ERROR) && file.exists();
            progress.filePath = file.getPath();
            progress.currentSize = resume ? file.length() : 0;
            progress.status = Progress.WAITING;
            progress.speed = 0;
            progress.exception = null;
            DownloadManager.getInstance().replace(progress);
            post(new Event() {
                public void call(DownloadListener listener) {
                    listener.onStart(progress);
                    listener.onProgress(progress);
                }
            });
            okhttp3.Request.Builder builder = request.generateRequest().newBuilder();
            if (progress.currentSize > 0) builder.header("Range", "bytes=" + progress.currentSize + "-");
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failed(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        download(call, response);
                    } catch (IOException e) {
                        failed(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * Stops the download; start goes on from where it stopped.
     */
    public void pause() {
        synchronized (this) {
            if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
            call.cancel();
            progress.status = Progress.PAUSE;
            progress.speed = 0;
        }
        DownloadManager.getInstance().replace(progress);
        postProgress();
    }

    /**
     * Throws away what was downloaded and starts again.
     */
    public void restart() {
        pause();
        if (progress.filePath != null) new File(progress.filePath).delete();
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.totalSize = 0;
        progress.fraction = 0;
        start();
    }

    /**
     * Stops the download and forgets the task and its record, deleting the file if asked.
     */
    public DownloadTask remove(boolean isDeleteFile) {
        synchronized (this) {
            if (call != null) call.cancel();
            progress.status = Progress.NONE;
            progress.speed = 0;
        }
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (isDeleteFile && progress.filePath != null) new File(progress.filePath).delete();
        post(new Event() {
            public void call(DownloadListener listener) {
                listener.onRemove(progress);
            }
        });
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                listeners.clear();
            }
        });
        return this;
    }

    /**
     * Writes the body into the file, on OkHttp's thread, appending when the server answered the
     * Range with 206.
     */
    private void download(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
        ResponseBody body = response.body();
        boolean append = progress.currentSize > 0 && response.code() == 206;
        synchronized (this) {
            if (call.isCanceled()) return;
            if (!append) progress.currentSize = 0;
            progress.totalSize = body.contentLength() < 0 ? -1 : progress.currentSize + body.contentLength();
            progress.status = Progress.LOADING;
        }
        File file = new File(progress.filePath);
        file.getParentFile().mkdirs();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            long lastTime = System.currentTimeMillis();
            long lastSize = progress.currentSize;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                long now = System.currentTimeMillis();
                if (now - lastTime >= REFRESH_MS) {
                    progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    lastTime = now;
                    lastSize = progress.currentSize;
                    synchronized (this) {
                        if (call.isCanceled()) return;
                        DownloadManager.getInstance().replace(progress);
                    }
                    postProgress();
                }
            }
        } finally {
            out.close();
        }
        synchronized (this) {
            if (call.isCanceled()) return;
            progress.status = Progress.FINISH;
            progress.totalSize = progress.currentSize;
            progress.fraction = 1;
            progress.speed = 0;
            DownloadManager.getInstance().replace(progress);
        }
        final File finished = file;
        post(new Event() {
            public void call(DownloadListener listener) {
                listener.onProgress(progress);
                listener.onFinish(finished, progress);
            }
        });
    }

    /**
     * A failure that is not a pause or a removal.
     */
    private void failed(Call call, IOException e) {
        synchronized (this) {
            if (call.isCanceled()) return;
            progress.status = Progress.ERROR;
            progress.speed = 0;
            progress.exception = e;
            DownloadManager.getInstance().replace(progress);
        }
        post(new Event() {
            public void call(DownloadListener listener) {
                listener.onProgress(progress);
                listener.onError(progress);
            }
        });
    }

    private void postProgress() {
        post(new Event() {
            public void call(DownloadListener listener) {
                listener.onProgress(progress);
            }
        });
    }

    private interface Event {
        void call(DownloadListener listener);
    }

    /**
     * Calls every listener on the main thread; a listener may unregister itself meanwhile.
     */
    private void post(final Event event) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : new ArrayList<>(listeners.values())) {
                    event.call(listener);
                }
            }
        });
    }
}
