// Stand-in for OkGo 3.0.4 (com.lzy.okgo.model.Progress), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.model;

/**
 * A download's record: where it goes, how far it is and its status. Kept by DownloadManager.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    public float fraction;
    public long totalSize;
    public long currentSize;
    /** bytes per second, not stored */
    public transient long speed;
    public int status;
    public long date;
    public transient Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize + ", filePath=" + filePath + "}";
    }
}
