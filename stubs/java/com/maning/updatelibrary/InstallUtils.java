// Stand-in for MNUpdateAPK 1.0.x (com.maning.updatelibrary.InstallUtils), written for this project from the app's calls; not the library's code.
package com.maning.updatelibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an APK into the app's cache folder as saveName.apk, with OkHttp on a background
 * thread, and installs it through a FileProvider. Callbacks come on the main thread.
 */
public class InstallUtils {
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private final String httpUrl;
    private final String saveName;
    private final DownloadCallBack downloadCallBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    public InstallUtils(Context context, String httpUrl, String saveName, DownloadCallBack downloadCallBack) {
        this.context = context;
        this.httpUrl = httpUrl;
        this.saveName = saveName;
        this.downloadCallBack = downloadCallBack;
    }

    public void downloadAPK() {
        final File file = new File(context.getCacheDir(), saveName + ".apk");
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadCallBack.onStart();
            }
        });
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    final long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        long lastTime = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            long now = System.currentTimeMillis();
                            if (now - lastTime >= 200) {
                                lastTime = now;
                                final long loaded = current;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadCallBack.onLoading(total, loaded);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCallBack.onComplete(file.getPath());
                        }
                    });
                } catch (IOException e) {
                    fail(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadCallBack.onFail(e);
            }
        });
    }

    /**
     * Opens the system installer for the file, shared through the FileProvider of these authorities.
     */
    public static void installAPK(Context context, String filePath, String authorities, InstallCallBack callBack) {
        try {
            Uri uri = FileProvider.getUriForFile(context, authorities, new File(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }
}
