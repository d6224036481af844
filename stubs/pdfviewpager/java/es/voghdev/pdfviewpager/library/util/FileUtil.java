// Stands in for FileUtil of the pdfviewpager library (es.voghdev.pdfviewpager), which no registry
// serves: a small stand-in written from the app's calls.
package es.voghdev.pdfviewpager.library.util;

/**
 * File name helpers.
 */
public class FileUtil {
    /** The part of the URL after its last slash. */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
