/*
 * Shows the questions of one unit of a subject. onCreate reads the subject, unit, semester and
 * date range from the launching intent, then builds the callback and the VolleyService. It posts
 * those filters, with the university, department and college ids from PrefManager, to
 * getUnitwiseQuestions.php. notifySuccess turns each element of the answer's data array into a
 * numbered Question and binds the list to the RecyclerView. Every failure path dismisses the
 * progress dialog and shows a snackbar on llMain. The dialog cannot be cancelled, so it stays up
 * until one of those callback paths closes it.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import global.eye.technospectra.adapters.UnitwiseQuestionsAdapter;
import global.eye.technospectra.model.Question;
import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.ShowSnackbar;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitwiseQuestionsActivity extends AppCompatActivity {

    /**
     * Each of these is null when its extra is absent. It then shows as the text "null" in the
     * title and in the request body.
     */
    String subjectName, fromDate, toDate, unit,semister;
    PrefManager prefManager;
    List<Question> uwqlist;
    ProgressDialog progressDialog;
    RecyclerView rvQuestions;
    VolleyService mVolleyService;
    IResult mResultCallback;
    int subjectId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unitwise_questions);
        prefManager = new PrefManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);
        uwqlist = new ArrayList<>();
        subjectName = getIntent().getStringExtra("subjectName");
        fromDate = getIntent().getStringExtra("fromDate");
        toDate = getIntent().getStringExtra("toDate");
        unit = getIntent().getStringExtra("unit");
        semister=getIntent().getStringExtra("semister");
        // subjectId stays 0 when the launching intent carries no "subjectId" extra.
        subjectId = getIntent().getIntExtra("subjectId", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title joins unit and subject with "-". The custom title view below uses "
        // : " instead.
        getSupportActionBar().setTitle("Unit " + unit + "-" + subjectName);
        TextView toolBarTitle = findViewById(R.id.action_bar_title);
        toolBarTitle.setText("Unit " + unit + " : " + subjectName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnitwiseQuestionsActivity.this.finish();
            }
        });

        rvQuestions = findViewById(R.id.rvQuestions);

        // The callback is created first because the VolleyService receives mResultCallback at
        // construction.
        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback, UnitwiseQuestionsActivity.this);
        loadQuestions();
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // A missing "volleyCallStatus" throws JSONException, which lands in the
                        // catch and shows the JSON snackbar.
                        int volleyCallStatus = response.getInt("volleyCallStatus");
                        // Only a volleyCallStatus of 1 fills the list; any other value leaves the
                        // list unchanged.
                        if (volleyCallStatus == 1) {
                            JSONArray jArray = response.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jobj = jArray.getJSONObject(i);
                                Question obj = new Question();
                                // Serial numbers are one-based from the array index: element 0
                                // becomes question 1, element 4 becomes question 5.
                                obj.setSrNo(i + 1);
                                obj.setQuestion(jobj.getString("question"));
                                obj.setMarks(jobj.getInt("marks"));
                                // The year shown for a question comes from the answer's "label"
                                // field.
                                obj.setYear(jobj.getString("label"));
                                // Questions are appended and uwqlist is never cleared, so each
                                // successful answer adds its rows after earlier ones.
                                uwqlist.add(obj);
                            }

                            // A new adapter and a new vertical layout manager are attached on each
                            // successful load.
                            UnitwiseQuestionsAdapter adapter = new UnitwiseQuestionsAdapter(UnitwiseQuestionsActivity.this, uwqlist);
                            LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            rvQuestions.setLayoutManager(llm);
                            rvQuestions.setAdapter(adapter);

                        }
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // The snackbar text is the server's "msg". If "msg" is missing, the catch
                        // below handles it instead.
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), UnitwiseQuestionsActivity.this, response.getString("msg"));
                    }

                } catch (JSONException e) {
                    // If a field fails part-way through the loop, the questions already added stay
                    // in uwqlist but no adapter is attached.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), UnitwiseQuestionsActivity.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), UnitwiseQuestionsActivity.this);
            }
        };
    }

    private void loadQuestions() {
        // Without a connection no dialog is shown and no request is sent; only the no-internet
        // snackbar appears.
        if (CheckNetwork.isInternetAvailable(UnitwiseQuestionsActivity.this)) {
            progressDialog.show();
            JSONObject sendObj = null;
            try {
                // The ids go in unquoted, while semester, dates and unit are wrapped in single
                // quotes, which org.json accepts when parsing. For example, unit 3 becomes 'unit'
                // : '3'.
                sendObj = new JSONObject("{'uniId':" + prefManager.getUniversityId() + ", 'deptId' : " + prefManager.getDepartmentId() + ", 'collegeId' : " +
                    prefManager.getCollegeId() + ", 'semId' : '" + semister + "', 'subjectId' : " + subjectId + ", 'fromDate' : '" + fromDate +
                        "', 'toDate' : '" + toDate + "', 'unit' : '" + unit + "'}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the text failed to parse, sendObj is still null here and the request is posted with
        // that null body.
        mVolleyService.postDataVolley("POSTCALL", getString(R.string.url)+"getUnitwiseQuestions.php", sendObj);
    }
        else {
                ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), UnitwiseQuestionsActivity.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true reports every menu item as handled, so no selection falls through to
        // default handling.
        return true;
    }
}
