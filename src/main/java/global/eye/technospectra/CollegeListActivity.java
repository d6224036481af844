/*
 * Builds a request from the stored university type, university and district, posts it through
 * VolleyService, and fills one of two lists from the answer. onCreate creates the callback before
 * the service, attaches the adapter that matches the type, hooks the search box to that adapter's
 * filter, and only then starts the load. isAutonomous chooses the adapter, the endpoint and the
 * row parsing, so all three stay in step as long as the stored type does not change while the
 * screen is open. The progress dialog covers the request and is dismissed on success or error.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import global.eye.technospectra.adapters.CollegeAdapter;
import global.eye.technospectra.adapters.UniAdapter;
import global.eye.technospectra.model.College;
import global.eye.technospectra.model.University;
import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.ShowSnackbar;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searchable list of the colleges of the stored university and district. For the
 * Government/Autonomous types (1 and 2) it lists institutes instead, with UniAdapter. A tap on a
 * row is handled by the adapter, which stores the choice and opens SelectDeptAndYearActivity.
 */
public class CollegeListActivity extends AppCompatActivity {

    PrefManager prefManager;
    ProgressDialog progressDialog;

    EditText etSearch;
    RecyclerView rvColleges;

    /**
     * Only one of these two lists is used on a given screen, and the other stays empty; the
     * adapter chosen in onCreate holds the used one, so rows appended to it show after
     * notifyDataSetChanged.
     */
    ArrayList<College> collegeList;
    ArrayList<University> uniList;
    /**
     * Typed as the raw RecyclerView.Adapter so it can hold either UniAdapter or CollegeAdapter;
     * the search box casts it to Filterable, so both adapters must implement that interface.
     */
    RecyclerView.Adapter adapter;

    /**
     * Built by initVolleyCallback and handed to VolleyService in its constructor, so it must exist
     * before the service is created.
     */
    IResult mResultCallback;
    VolleyService mVolleyService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_list);

        prefManager = new PrefManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        // Not cancelable, so back does not close it; it goes away only when the callback dismisses
        // it.
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select College");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Order matters: if the service were built first it would be handed a null callback, and
        // answers would have no receiver.
        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback, this);

        rvColleges = findViewById(R.id.rvColleges);
        rvColleges.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is attached empty and filled when the answer arrives, so the search box
        // always has an adapter to filter.
        collegeList = new ArrayList<>();
        uniList = new ArrayList<>();
        if (isAutonomous()) {
            adapter = new UniAdapter(this, uniList);
        } else {
            adapter = new CollegeAdapter(collegeList, this);
        }
        rvColleges.setAdapter(adapter);

        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((Filterable) adapter).getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Called last, after the adapter and the search box exist, so the answer always finds an
        // adapter to notify.
        loadColleges();
    }

    // Types 1 and 2 are the Government/Autonomous entries stored by SelectUnivActivity.
    private boolean isAutonomous() {
        // The type is read twice: e.g. type 2 fails the first test and passes the second, giving
        // true, while type 0 or 3 gives false.
        return prefManager.getUniversityType() == 1 || prefManager.getUniversityType() == 2;
    }

    private void loadColleges() {
        // Without a connection only a snackbar is shown; nothing retries, and loadColleges runs
        // only from onCreate, so the list stays empty until the screen is opened again.
        if (CheckNetwork.isInternetAvailable(this)) {

            JSONObject sendObj = null;
            try {
                if (isAutonomous()) {
                    // The JSON text uses single quotes, which org.json parses leniently, and the
                    // numbers are pasted in unquoted: e.g. type 1 and district 5 give
                    // {'uniType':1, 'districtId':5}.
                    sendObj = new JSONObject("{'uniType':" + prefManager.getUniversityType() + ", 'districtId':" + prefManager.getDistrictId() + "}");
                } else {
                    sendObj = new JSONObject("{'univId':" + prefManager.getUniversityId() + ", 'districtId':" + prefManager.getDistrictId() + "}");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The check avoids calling show on a dialog that is already on screen.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // Both answers arrive as volleyCallStatus 1.
            if (isAutonomous()) {
                mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getAutonomousColleges.php", sendObj);
            } else {
                mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getColleges.php", sendObj);
            }
        } else {
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), this);
        }
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    // The dialog is dismissed before status is read, so it closes even when the
                    // answer reports failure or fails to parse.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (response.getBoolean("status")) {
                        // An answer with any other volleyCallStatus is ignored without a message,
                        // and the list stays as it was.
                        if (response.getInt("volleyCallStatus") == 1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);

                                if (isAutonomous()) {
                                    // Institutes come with the getUniversities.php keys.
                                    University university = new University(jsonObj.getInt("id"), jsonObj.getInt("university_type"), jsonObj.getString("name"));
                                    // Every key is read with getString or getInt, so one missing
                                    // key throws JSONException and ends the loop: rows added
                                    // before it stay in the list, notifyDataSetChanged is skipped
                                    // and the JSON snackbar is shown.
                                    university.setAptiTestUrl(jsonObj.getString("url_aptitude"));
                                    university.setConfAlertUrl(jsonObj.getString("url_conference"));
                                    university.setInternshipUrl(jsonObj.getString("url_internship"));
                                    university.setNpetlUrl(jsonObj.getString("url_npetl"));
                                    university.setUniHallTicketUrl(jsonObj.getString("url_hall_ticket"));
                                    university.setUniImageUrl(jsonObj.getString("path_university_logo"));
                                    university.setUniPhotocopyUrl(jsonObj.getString("url_photo_copy"));
                                    university.setUniResultUrl(jsonObj.getString("url_result"));
                                    university.setVirtualLabUrl(jsonObj.getString("url_virtual_lab"));
                                    university.setUnivForumUrl(jsonObj.getString("url_university_forum"));
                                    university.setStatus(jsonObj.getString("status"));
                                    uniList.add(university);
                                } else {
                                    // A college row needs only id, name, region_id,
                                    // active_deactive, path_college_logo and status.
                                    College college = new College(jsonObj.getInt("id"), jsonObj.getString("name"), jsonObj.getInt("region_id"));
                                    college.setActive_deactive(jsonObj.getString("active_deactive"));
                                    college.setPath_college_logo(jsonObj.getString("path_college_logo"));
                                    college.setStatus(jsonObj.getString("status"));
                                    collegeList.add(college);
                                }
                            }
                            // The adapters start with the same list instance they filter from,
                            // so the rows added above show without a new adapter.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // The server's msg text is shown to the user as it arrives.
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), CollegeListActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), CollegeListActivity.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Network and HTTP failures end here; no retry is made and the list keeps whatever
                // it held.
                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), CollegeListActivity.this);
            }
        };
    }
}
