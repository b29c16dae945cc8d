// Stand-in for PdfViewPager 1.1.2 (es.voghdev.pdfviewpager.library.remote.DownloadFile), written for
// this project from the app's calls; not the library's code.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    /**
     * Told, on the main thread, how a PDF download goes.
     */
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
