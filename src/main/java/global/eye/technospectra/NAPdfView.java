/*
 * Opens a full-screen pager over one remote PDF: onCreate shows a blocking progress dialog and
 * creates PDFRemoteViewPager, whose download callbacks arrive in this class. On success a
 * PDFPagerAdapter is built on the downloaded file and the pager is added to the root layout;
 * onDestroy closes that adapter if one was made and dismisses the dialog.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import global.eye.technospectra.utils.PDFRemoteViewPager;

/**
 * Downloads the PDF at extra "PDF_URL" (a notice's or advert's file) and shows it page by page,
 * as QuestionPaperActivity shows a question paper.
 */
public class NAPdfView extends AppCompatActivity implements DownloadFile.Listener {

    PDFPagerAdapter adapter;
    /**
     * Created in onCreate but added to root only in updateLayout, once the file is on disk.
     */
    PDFRemoteViewPager remotePDFViewPager;
    LinearLayout root;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_na_pdf_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Document");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        // Not cancelable, so the user cannot close it while the file downloads.
        progressDialog.setCancelable(false);
        progressDialog.show();

        root = findViewById(R.id.remote_pdf_root);

        // The download starts in the constructor and reports to onSuccess or onFailure.
        remotePDFViewPager = new PDFRemoteViewPager(this, getIntent().getStringExtra("PDF_URL"), this);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // destinationPath is the local copy written by the download, so pages are rendered from
        // that file, not from the URL.
        adapter = new PDFPagerAdapter(this, destinationPath);
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    @Override
    public void onFailure(Exception e) {
        // As in QuestionPaperActivity, the loading text stays.
        progressDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is still null when the download never succeeded, so only an adapter that was
        // created is closed.
        if (adapter != null) {
            adapter.close();
        }
        progressDialog.dismiss();
    }

    public void updateLayout() {
        root.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        findViewById(R.id.tvLoad).setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
