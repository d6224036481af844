/*
 * Fetches the paths of a subject's question paper and up to three related PDFs, and shows one of
 * them at a time in a remote PDF pager with a tab per document. onCreate reads the date, subject
 * name, subject id and semester from the launching intent, sets up the toolbar and dialog, creates
 * the callback before the VolleyService and posts the request to getQuestionPaper.php. On a good
 * response the callback stores the four paths, reveals tabs for the ones that are present and
 * builds a pager for the question paper. This activity is that pager's DownloadFile.Listener:
 * onSuccess attaches a PDFPagerAdapter and updateLayout puts the pager into root. A tab tap
 * removes the pager, restyles the tabs and builds a new pager for the chosen path, so each switch
 * repeats the download cycle.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PDFRemoteViewPager;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.ShowSnackbar;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPaperActivity extends AppCompatActivity implements DownloadFile.Listener, View.OnClickListener {

    /**
     * Null until the first successful download; the previous one is closed before replacement and
     * again in onDestroy.
     */
    PDFPagerAdapter adapter;
    /**
     * Replaced on each tab tap; onSuccess and updateLayout always work on whichever pager was
     * created last.
     */
    PDFRemoteViewPager remotePDFViewPager;
    LinearLayout root,llTabs;
    TextView tvQuestionPaper, tvAnswerSheet, tvMarkingSchema, tvMcqQuestions;
    String date,semister;
    String subject_name;
    PrefManager prefManager;

    VolleyService mVolleyService;
    IResult mResultCallback;
    ProgressDialog progressDialog;
    ProgressDialog progressDialog1;
    /**
     * Paths relative to the server_file_path string; they stay empty until a response arrives, so
     * a pager built earlier gets only the base path.
     */
    String PDF_URL = "",MCQ_URL = "",anssheet_URL="",mrkSchema_URL="";
    /**
     * getIntExtra falls back to 0 when the intent carries no subject id.
     */
    int subjectId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_paper);


        prefManager = new PrefManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);


        date = getIntent().getStringExtra("date");
        subject_name = getIntent().getStringExtra("subjectName");
        subjectId = getIntent().getIntExtra("subjectId",0);
        semister = getIntent().getStringExtra("semister");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(subject_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        root = findViewById(R.id.remote_pdf_root);
        tvQuestionPaper = findViewById(R.id.tvQuestionPaper);
        tvAnswerSheet = findViewById(R.id.tvAnswerSheet);
        tvMarkingSchema = findViewById(R.id.tvMarkingSchema);
        tvMcqQuestions = findViewById(R.id.tvMcqQuestions);
        llTabs = findViewById(R.id.llTabs);

        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback, this);

        loadQuestionPaper();


        tvQuestionPaper.setOnClickListener(this);
        tvAnswerSheet.setOnClickListener(this);
        tvMcqQuestions.setOnClickListener(this);
        tvMarkingSchema.setOnClickListener(this);
    }

    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        // The dialog closes here, before the PDF download starts, so the first
                        // document loads without it.
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        int volleyStatus = response.getInt("volleyCallStatus");
                        if (volleyStatus == 1) {
                            JSONArray data = response.getJSONArray("data");
                            // Each row overwrites all four paths, so the last row wins; an empty
                            // array leaves them as they were.
                            for (int i=0;i<data.length();i++){
                                JSONObject allData = data.getJSONObject(i);

                                PDF_URL = allData.getString("url_pdf");
                                MCQ_URL = allData.getString("url_mcq_question_paper");
                                anssheet_URL = allData.getString("url_sample_answer_pdf");
                                mrkSchema_URL = allData.getString("url_model_answer_marking_scheam");

                            }
                            boolean anssheet=false,mcqSheet = false,schema = false;
                            // A path counts as present unless it is blank or reads "null" in any
                            // case, as a JSON null read with getString does.
                            if (!anssheet_URL.trim().equalsIgnoreCase("") && !anssheet_URL.trim().equalsIgnoreCase("null")) {
                                anssheet = true;
                                tvAnswerSheet.setVisibility(View.VISIBLE);
                            }
                            if (!MCQ_URL.trim().equalsIgnoreCase("") && !MCQ_URL.trim().equalsIgnoreCase("null")) {
                                mcqSheet = true;
                                tvMcqQuestions.setVisibility(View.VISIBLE);
                            }
                            if (!mrkSchema_URL.trim().equalsIgnoreCase("") && !mrkSchema_URL.trim().equalsIgnoreCase("null")) {
                                schema = true;
                                tvMarkingSchema.setVisibility(View.VISIBLE);
                            }

                            // The tab row appears only when at least one extra document exists;
                            // e.g. with just an MCQ path, llTabs and the MCQ tab become visible.
                            if (anssheet || mcqSheet || schema){
                                llTabs.setVisibility(View.VISIBLE);
                            }



                            // The activity is passed as the listener, so the outcome of this
                            // file's download arrives in onSuccess or onFailure.
                            remotePDFViewPager =
                                    new PDFRemoteViewPager(QuestionPaperActivity.this,
                                            getString(R.string.server_file_path)+ PDF_URL, QuestionPaperActivity.this);

                        }
                    }else{
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        String msg = response.getString("msg");
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), QuestionPaperActivity.this,msg);
                    }
                } catch (JSONException e) {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), QuestionPaperActivity.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), QuestionPaperActivity.this);
            }
        };
    }

    private void loadQuestionPaper() {

        if (CheckNetwork.isInternetAvailable(this)) { //returns true if internet available
            // Shown before the request; the callback's branches are what dismiss it.
            progressDialog.show();
            JSONObject sendObjQuestion = null;
            try {
                // Numeric ids are concatenated unquoted, e.g. ids 3, 5, 9 and 12 give {"uniId":3,
                // "deptId" : 5, "collegeId" : 9, "subjectId" : 12}.
                sendObjQuestion = new JSONObject("{"+
                        "\"uniId\":"+prefManager.getUniversityId()+", " +
                        "\"deptId\" : "+prefManager.getDepartmentId()+", " +
                        "\"collegeId\" : "+prefManager.getCollegeId()+", " +
                        "\"subjectId\" : "+subjectId+"}");
                // text values are set through put() so quotes in them cannot break the request
                sendObjQuestion.put("semId", String.valueOf(semister));
                // If the intent lacked a date or semester, String.valueOf turns the null into the
                // text "null", which is what the server then receives.
                sendObjQuestion.put("date", String.valueOf(date));

            } catch (JSONException e) {
                // On a parse failure sendObjQuestion stays null and is still posted.
                e.printStackTrace();
            }
            mVolleyService.postDataVolley("POSTCALL",getString(R.string.url)+"getQuestionPaper.php", sendObjQuestion);
        } else {
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), this);
        }


    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // destinationPath is the local copy of the downloaded file. The previous tab's adapter,
        // whose pager has left the layout, is closed first.
        if (adapter != null) {
            adapter.close();
        }
        adapter = new PDFPagerAdapter(this, destinationPath);
        // The adapter goes on the pager created last, i.e. the one for the most recently chosen
        // tab.
        remotePDFViewPager.setAdapter(adapter);

        updateLayout();
    }

    @Override
    public void onFailure(Exception e) {
        // Only the dialog is closed; no message is shown, and tvLoad stays visible if a tab tap
        // had shown it.
        progressDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null until a download has succeeded; the dialog may still show.
        if(adapter != null) {
            adapter.close();
        }
        // Dismissing during teardown keeps the dialog's window from outliving the activity.
        progressDialog.dismiss();
    }

    public void updateLayout(){
        // A view can have only one parent and adding it to a second throws IllegalStateException,
        // so the pager is detached first.
        if (remotePDFViewPager.getParent() != null)
            ((ViewGroup)remotePDFViewPager.getParent()).removeView(remotePDFViewPager);
        root.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The loading text is hidden once a document is in place; onClick shows it again for the
        // next one.
        findViewById(R.id.tvLoad).setVisibility(View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means any interruption, such as another screen opening, closes
        // this one, and returning needs a new launch and request.
        finish();
    }

    @Override
    public void onClick(View view) {
        // The old pager leaves the layout before a new one is built; the adapter it held is closed
        // later in onSuccess.
        root.removeView(remotePDFViewPager);
        findViewById(R.id.tvLoad).setVisibility(View.VISIBLE);
        // The dialog stays up until updateLayout or onFailure dismisses it.
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }

        // All four tabs are reset to the unselected look; the case below then highlights only the
        // tapped one.
        tvAnswerSheet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_border));
        tvMcqQuestions.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_border));
        tvMarkingSchema.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_border));
        tvQuestionPaper.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_border));
        tvQuestionPaper.setTextColor(Color.BLACK);
        tvMcqQuestions.setTextColor(Color.BLACK);
        tvMarkingSchema.setTextColor(Color.BLACK);
        tvAnswerSheet.setTextColor(Color.BLACK);
        // Each case builds a pager for its stored path, and that download again returns through
        // onSuccess, which swaps the adapter and re-adds the pager.
        switch (view.getId()){
            case R.id.tvQuestionPaper:
                remotePDFViewPager =
                        new PDFRemoteViewPager(QuestionPaperActivity.this,
                                getString(R.string.server_file_path)+ PDF_URL, QuestionPaperActivity.this);

                tvQuestionPaper.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_border_selected));
                tvQuestionPaper.setTextColor(Color.WHITE);
                break;
            case R.id.tvAnswerSheet:
                remotePDFViewPager =
                        new PDFRemoteViewPager(QuestionPaperActivity.this,
                                getString(R.string.server_file_path)+ anssheet_URL, QuestionPaperActivity.this);
                tvAnswerSheet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_border_selected));
                tvAnswerSheet.setTextColor(Color.WHITE);
                break;
            case R.id.tvMcqQuestions:
                remotePDFViewPager =
                        new PDFRemoteViewPager(QuestionPaperActivity.this,
                                getString(R.string.server_file_path)+ MCQ_URL, QuestionPaperActivity.this);

                tvMcqQuestions.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_border_selected));
                tvMcqQuestions.setTextColor(Color.WHITE);
                break;
            case R.id.tvMarkingSchema:
                remotePDFViewPager =
                        new PDFRemoteViewPager(QuestionPaperActivity.this,
                                getString(R.string.server_file_path)+ mrkSchema_URL, QuestionPaperActivity.this);

                tvMarkingSchema.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_border_selected));
                tvMarkingSchema.setTextColor(Color.WHITE);
                break;
        }
    }
}
