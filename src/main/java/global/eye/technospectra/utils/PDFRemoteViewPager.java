/*
 * ViewPager that starts downloading a remote file into the app cache as soon as it is constructed
 * and passes each download callback on to a listener. Two constructors take the URL and listener
 * from code, one of them also taking the downloader. The layout constructor reads the URL from XML
 * attributes and uses NullListener. Touch interception treats an IllegalArgumentException from
 * ViewPager as "not intercepting".
 */
package global.eye.technospectra.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import global.eye.technospectra.R;

import java.io.File;

public class PDFRemoteViewPager extends ViewPager implements DownloadFile.Listener {
    protected Context context;
    protected DownloadFile.Listener listener;
    protected DownloadFile downloadFile;

    /**
     * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one, such as the main thread.
     */
    public PDFRemoteViewPager(Context context, String fileUrl, DownloadFile.Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init(new DownloadFileUrlConnectionImpl(context, new Handler(), this), fileUrl);
    }

    /**
     * Lets the caller supply the downloader; it is stored and started exactly as the default one.
     */
    public PDFRemoteViewPager(Context context, DownloadFile downloadFile, String fileUrl, DownloadFile.Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init(downloadFile, fileUrl);
    }

    public PDFRemoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A pager from a layout has no caller to tell, so its download events go nowhere.
        this.listener = new NullListener();
        init(attrs);
    }

    /**
     * The destination is the cache directory plus the file name FileUtil extracts from the URL, so
     * two URLs with the same file name share one cache file.
     */
    private void init(DownloadFile downloadFile, String fileUrl) {
        setDownloader(downloadFile);

        downloadFile.download(fileUrl, new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(fileUrl)).getAbsolutePath());
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PDFViewPager);
            // Attribute at index 1 holds the remote file URL
            String fileUrl = attributes.getString(1);
            // A missing or empty URL starts no download and leaves downloadFile null.
            if (fileUrl != null && fileUrl.length() > 0) {
                init(new DownloadFileUrlConnectionImpl(context, new Handler(), this), fileUrl);
            }

            // Recycled only after the string is read, since the TypedArray cannot be used
            // afterwards.
            attributes.recycle();
        }
    }

    public void setDownloader(DownloadFile downloadFile) {
        this.downloadFile = downloadFile;
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The listener comes from the caller in the first two constructors, so it may be null
        // there. The layout constructor always sets NullListener.
        listener.onSuccess(url, destinationPath);
    }

    @Override
    public void onFailure(Exception e) {
        listener.onFailure(e);
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        listener.onProgressUpdate(progress, total);
    }
    /**
     * An IllegalArgumentException thrown by ViewPager during interception is printed and answered
     * with false, so the child view keeps the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Discards every download event.
     */
    public class NullListener implements DownloadFile.Listener {
        @Override
        public void onSuccess(String url, String destinationPath) {

        }

        @Override
        public void onFailure(Exception e) {

        }

        @Override
        public void onProgressUpdate(int progress, int total) {

        }
    }
}
