/*
 * Loads the departments of the stored university and college from the server into a spinner,
 * offers a fixed list of four years, and on Next saves the choice and opens the dashboard.
 * onCreate builds the Volley callback before VolleyService, seeds both lists and their adapters,
 * and then calls loadDepartments. The callback appends server rows to deptList behind the
 * placeholder and refreshes the adapter. deptList and yearList are shared by the spinner adapters
 * and the Next handler, which reads them by spinner position.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;

import global.eye.technospectra.adapters.DeptSpinnerAdapter;
import global.eye.technospectra.adapters.YearSpinnerAdapter;
import global.eye.technospectra.model.Department;
import global.eye.technospectra.model.Year;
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

/**
 * Department and year choice for the stored university and college. Next stores both in
 * PrefManager and opens the dashboard; the first department row is a "Select Department"
 * placeholder with id 0, which Next refuses.
 */
public class SelectDeptAndYearActivity extends AppCompatActivity {

    PrefManager prefManager;
    ProgressDialog progressDialog;

    Spinner spnrDept, spnrYear;
    Button btnNext;

    /**
     * Index 0 is always the placeholder, and server rows follow in response order, so a spinner
     * position maps straight onto this list.
     */
    List<Department> deptList;
    List<Year> yearList;
    DeptSpinnerAdapter deptAdapter;

    /**
     * Must be assigned before VolleyService is constructed, because the service receives the
     * field's value at that moment.
     */
    IResult mResultCallback;
    VolleyService mVolleyService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dept_and_year);

        prefManager = new PrefManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        // With cancel disabled, back cannot dismiss the dialog; only the success or error callback
        // closes it.
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Department & Year");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The order matters: VolleyService is handed mResultCallback here, so initVolleyCallback
        // has to fill it first.
        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback, this);

        spnrDept = findViewById(R.id.spnrDept);
        spnrYear = findViewById(R.id.spnrYear);
        btnNext = findViewById(R.id.btnNext);

        deptList = new ArrayList<>();
        deptList.add(new Department(0, 0, "Select Department", ""));
        deptAdapter = new DeptSpinnerAdapter(this, deptList);
        spnrDept.setAdapter(deptAdapter);

        // Year ids run from 1 to 4, and SubjectActivity turns year n into semesters 2n-1 and 2n;
        // for example, 3 gives semesters 5 and 6.
        yearList = new ArrayList<>();
        yearList.add(new Year(1, "First Year"));
        yearList.add(new Year(2, "Second Year"));
        yearList.add(new Year(3, "Third Year"));
        yearList.add(new Year(4, "Fourth Year"));
        spnrYear.setAdapter(new YearSpinnerAdapter(this, yearList));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position indexes deptList directly because the adapter wraps that same list.
                // Before the load finishes only the placeholder exists, so Next can only show the
                // snackbar.
                Department department = deptList.get(spnrDept.getSelectedItemPosition());
                if (department.getDeptId() == 0) {
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectDeptAndYearActivity.this, "Please select department..!");
                } else {
                    // The department id, borrowed id, name and forum URL are stored together so
                    // that later screens read one consistent department.
                    prefManager.setDepartmentId(department.getDeptId());
                    prefManager.setBorrowedDeptId(department.getBorrowedDeptId());
                    prefManager.setDepartmentName(department.getDeptName());
                    prefManager.setDeptForumUrl(department.getDeptForumUrl());
                    // The year is stored as its id; for example, "Third Year" is stored as 3.
                    prefManager.setSelectedYear(yearList.get(spnrYear.getSelectedItemPosition()).getYearId());

                    startActivity(new Intent(SelectDeptAndYearActivity.this, DashboardActivity.class));
                }
            }
        });

        // Runs last, after the adapter is attached, so the callback's notifyDataSetChanged has an
        // adapter to refresh.
        loadDepartments();
    }

    private void loadDepartments() {
        if (CheckNetwork.isInternetAvailable(this)) {

            JSONObject sendObj = null;
            try {
                // collegeId is 0 for an institute chosen through UniAdapter.
                sendObj = new JSONObject("{'uniId':" + prefManager.getUniversityId() + ", 'collegeId':" + prefManager.getCollegeId() + "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The check keeps a second show call off a dialog that is already visible.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // "POSTCALL" comes back as requestType in the callback, which this screen ignores.
            mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getDepartments.php", sendObj);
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

                    // A false status shows the server's msg. A true status with a volleyCallStatus
                    // other than 1 changes nothing, and the spinner keeps only the placeholder.
                    if (response.getBoolean("status")) {
                        if (response.getInt("volleyCallStatus") == 1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // Rows are appended after whatever deptList already holds instead of
                            // replacing it; only the load started from onCreate fills it.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                // A missing or non-numeric field throws JSONException, which the
                                // catch below turns into the JSON snackbar.
                                deptList.add(new Department(jsonObj.getInt("id"), jsonObj.getInt("borrowed_dept_id"), jsonObj.getString("name"), jsonObj.getString("url_dept_forum")));
                            }
                            deptAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), SelectDeptAndYearActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // This also covers a response that has no "status" key at all.
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), SelectDeptAndYearActivity.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // On a network failure the list keeps only the placeholder, and this screen starts
                // no retry.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), SelectDeptAndYearActivity.this);
            }
        };
    }
}
