// Stand-in for PdfViewPager 1.1.2 (es.voghdev.pdfviewpager.library.RemotePDFViewPager), written for
// this project from the app's calls; not the library's code.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A ViewPager for a PDF on the web: made, it downloads the file (OkHttp, on a background thread)
 * into the cache dir and tells the listener, on the main thread, the progress and then
 * onSuccess(url, path) or onFailure. The listener then sets a PDFPagerAdapter on the file.
 */
public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, final String pdfUrl, final DownloadFile.Listener listener) {
        super(context);
        String name = Uri.parse(pdfUrl).getLastPathSegment();
        final File destination = new File(context.getCacheDir(), name == null ? "download.pdf" : name);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(pdfUrl, destination, listener, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(pdfUrl, destination.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static void download(String url, File destination, final DownloadFile.Listener listener,
                                 Handler main) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            final int total = (int) response.body().contentLength();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    final int progress = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressUpdate(progress, total);
                        }
                    });
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
    }
}
