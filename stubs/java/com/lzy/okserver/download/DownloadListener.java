// Stand-in for OkServer 2.0.5 (com.lzy.okserver.download.DownloadListener), written for this project from the app's calls; not the library's code.
package com.lzy.okserver.download;

import com.lzy.okserver.ProgressListener;

import java.io.File;

/**
 * A download's listener; a task keeps one listener per tag.
 */
public abstract class DownloadListener implements ProgressListener<File> {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }
}
