// Stands in for DownloadFile of the pdfviewpager library (es.voghdev.pdfviewpager), which no
// registry serves: a small stand-in written from the app's calls.
package es.voghdev.pdfviewpager.library.remote;

/**
 * Downloads a URL into a local file and tells a listener how it went.
 */
public interface DownloadFile {
    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
