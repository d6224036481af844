// Stands in for PDFPagerAdapter of the pdfviewpager library (es.voghdev.pdfviewpager), which no
// registry serves: a small stand-in written from the app's calls. Pages are rendered by
// pdfbox-android, because the platform PdfRenderer can't run under Robolectric.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * One page of the local PDF file per item, each an ImageView showing the page rendered to the
 * screen's width. A file that can't be read gives no pages.
 */
public class PDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private PDDocument document;
    private PDFRenderer renderer;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        PDFBoxResourceLoader.init(context.getApplicationContext());
        try {
            document = PDDocument.load(new File(pdfPath));
            renderer = new PDFRenderer(document);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        try {
            float scale = context.getResources().getDisplayMetrics().widthPixels
                    / document.getPage(position).getMediaBox().getWidth();
            Bitmap page = renderer.renderImage(position, scale);
            imageView.setImageBitmap(page);
        } catch (IOException e) {
            e.printStackTrace();
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Closes the document; the pager shows no pages afterwards. */
    public void close() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            document = null;
            notifyDataSetChanged();
        }
    }
}
