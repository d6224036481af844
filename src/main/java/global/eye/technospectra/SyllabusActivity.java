/*
 * Fetches one subject's syllabus from the server and renders it as HTML in a WebView. onCreate
 * reads the intent extras, builds the callback before VolleyService, and calls loadSyllabus, which
 * posts the university, department, college, semester and subject ids. The callback dismisses the
 * progress dialog and then loads the HTML of the first data row or shows a snackbar.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;

import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.ShowSnackbar;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the syllabus HTML of one subject. The subject and semester arrive as extras from
 * SubjectFragment1/2; university, department and college come from PrefManager.
 */
public class SyllabusActivity extends AppCompatActivity {

    PrefManager prefManager;
    ProgressDialog progressDialog;

    VolleyService mVolleyService;
    IResult mResultCallback;

    WebView wvSyllabus;

    String subjectName, semister;
    /**
     * Stays 0 when the intent carries no subjectId extra, and 0 is then sent to the server
     * unchanged.
     */
    int subjectId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);

        prefManager = new PrefManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);

        // getIntExtra falls back to 0, while the two string extras are null when they are absent.
        subjectId = getIntent().getIntExtra("subjectId", 0);
        subjectName = getIntent().getStringExtra("subjectName");
        semister = getIntent().getStringExtra("semister");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(subjectName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback, this);

        wvSyllabus = findViewById(R.id.wvSyllabus);
        // This sets the encoding only for content that declares none; the load below names UTF-8
        // explicitly as well.
        wvSyllabus.getSettings().setDefaultTextEncodingName("utf-8");

        loadSyllabus();
    }

    private void loadSyllabus() {
        if (CheckNetwork.isInternetAvailable(this)) {

            JSONObject sendObj = null;
            try {
                // semister is spliced in without quotes, so text such as "5" parses as the number
                // 5. For example, uniId 2, deptId 7, collegeId 0, semister "5" and subjectId 41
                // give {"uniId":2,"deptId":7,"collegeId":0,"semId":5,"subjectId":41}.
                sendObj = new JSONObject("{'uniId':" + prefManager.getUniversityId() + "," +
                        " 'deptId' : " + prefManager.getDepartmentId() + "," +
                        " 'collegeId' : " + prefManager.getCollegeId() + "," +
                        " 'semId' : " + semister + "," +
                        " 'subjectId' : " + subjectId + "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The check avoids calling show on a dialog that is already visible.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getSyllabus.php", sendObj);
        } else {
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), this);
        }
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // A false status shows the server's msg, while a volleyCallStatus other than 1
                    // leaves the WebView blank.
                    if (response.getBoolean("status")) {
                        if (response.getInt("volleyCallStatus") == 1) {
                            JSONArray data = response.getJSONArray("data");
                            // Only the first element of data is used, and an empty array throws
                            // JSONException, which leads to the JSON snackbar. A null base URL
                            // makes the WebView treat the page as about:blank.
                            wvSyllabus.loadDataWithBaseURL(null, data.getJSONObject(0).getString("syllabus"), "text/html; charset=utf-8", "UTF-8", null);
                        }
                    } else {
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), SyllabusActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), SyllabusActivity.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // On a network failure the WebView stays blank, and no retry is started.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), SyllabusActivity.this);
            }
        };
    }
}
