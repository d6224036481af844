/*
 * Shows a paged list of advertisements, filtered by the university, region, college, department,
 * year and student stored in preferences, and loads more as the user reaches the bottom.
 * requestData posts those filters together with startValue. The callback from initVolleyCallback
 * appends the returned items to advertisementList, which is also given to the
 * AdvertisementAdapter, and moves startValue to the largest ad id held. The scroll listener calls
 * loadMore at the bottom of the list; loadMore adds a null loading row and asks for the next page,
 * while isLoading keeps repeated scroll events from sending more requests. The options menu opens
 * an email chooser for spam reports or the advertise-with-us screen.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import global.eye.technospectra.adapters.AdvertisementAdapter;
import global.eye.technospectra.model.Advertise;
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

public class AdvertisementActivity extends AppCompatActivity {

    private PrefManager prefManager;
    ProgressDialog progressDialog;

    VolleyService mVolleyService;
    IResult mResultCallback;

    RecyclerView rvAdvertises;
    TextView tvMsg;
    List<Advertise> advertisementList;
    AdvertisementAdapter advertisementAdapter;
    int regionId, uniId, collegeId, deptId;
    boolean isLoading = false;
    /**
     * -1 means no page has arrived yet, and the callback then clears the list before adding. After
     * each page it holds the largest ad id in the list and is sent as the next page's start.
     */
    long startValue = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Engineering corner");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this screen is the only one in its task, back opens DashboardActivity in a
                // cleared task rather than just closing.
                if (isTaskRoot()) {
                    Intent dashboardIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                    dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(dashboardIntent);
                }
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);
        prefManager = new PrefManager(this);

        deptId = 0;
        collegeId = 0;
        regionId = 0;
        uniId = 0;

        rvAdvertises = findViewById(R.id.rvAdvertisements);

        advertisementList = new ArrayList<>();
        advertisementList.clear();

        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback, this);

        // Requesting before initAdapter works because Volley delivers answers on the main thread,
        // after onCreate has returned and advertisementAdapter is set; the callback uses the
        // adapter on every path.
        populateData();
        initAdapter();
        initScrollListener();
    }

    private void populateData() {
        requestData();
    }

    private void initAdapter() {
        // The list is passed to the adapter, and later changes to it are announced through the
        // notify calls in loadMore and the callback.
        advertisementAdapter = new AdvertisementAdapter(advertisementList);
        rvAdvertises.setLayoutManager(new LinearLayoutManager(this));
        rvAdvertises.setAdapter(advertisementAdapter);
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {

            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // This removes the null loading row added by loadMore. remove(null) drops only the
                // first null and does nothing when there is none, as on the first page.
                advertisementList.remove(null);
                advertisementAdapter.notifyDataSetChanged();

                try {
                    Log.e("AdvertisementActivity", response.toString());
                    if (response.getBoolean("status")) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (response.getInt("volleyCallStatus") == 1) {

                            if (startValue == -1) {
                                advertisementList.clear();
                            }

                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject serverAdvertise = data.getJSONObject(i);

                                // Each key is read with getString or getInt, so a missing key
                                // throws in the middle of the loop; items added before that stay
                                // in the list and the catch shows the JSON snackbar.
                                Advertise advertise = new Advertise(serverAdvertise.getInt("id"), serverAdvertise.getString("path_logo_image"), serverAdvertise.getString("advrtisers_name"), serverAdvertise.getString("mobile"), serverAdvertise.getString("title"), serverAdvertise.getString("published_date"), serverAdvertise.getString("description"), serverAdvertise.getString("path_banner_image"), serverAdvertise.getString("path_video"), serverAdvertise.getString("url_link_one"), serverAdvertise.getString("url_link_two"), serverAdvertise.getString("path_video_thumb"), serverAdvertise.getString("path_file_one"), serverAdvertise.getString("path_file_two"));
                                advertisementList.add(advertise);
                            }

                            // The whole list is scanned, not just the new page. With ids 12, 9, 15
                            // and startValue -1: -1<=12 gives 12, 12<=9 is skipped, 12<=15 gives
                            // 15, so the next request sends 15.
                            for (int i = 0; i < advertisementList.size(); i++) {
                                if (startValue <= advertisementList.get(i).getAdId()) {
                                    startValue = advertisementList.get(i).getAdId();
                                }
                            }

                            advertisementAdapter.notifyDataSetChanged();
                            // After a false status, a JSON error or a network error isLoading
                            // stays true until the user scrolls back up (see onScrolled).
                            isLoading = false;
                        }
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // A false status shows the server's msg text and leaves the list and
                        // startValue unchanged.
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), AdvertisementActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), AdvertisementActivity.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // The loading row is removed here too; startValue is unchanged, so the next
                // request from the bottom asks for the same page again.
                advertisementList.remove(null);
                advertisementAdapter.notifyDataSetChanged();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), AdvertisementActivity.this);
            }
        };
    }

    private void initScrollListener() {
        rvAdvertises.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The layout manager set in initAdapter is a LinearLayoutManager; the null check
                // guards the case where none is attached yet.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Scrolling back up with no page on its way (no loading row) lets the bottom ask
                // again after a failed or empty answer. It is not done in the failure paths: the
                // layout that follows them calls onScrolled too, which would ask again at once.
                if (dy < 0 && !advertisementList.contains(null)) {
                    isLoading = false;
                }

                if (!isLoading) {
                    // Bottom means the last fully visible position equals the last index: with 10
                    // items, index 9. With an empty list both sides are -1, because
                    // RecyclerView.NO_POSITION is -1, so an empty list also asks for a page.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == advertisementList.size() - 1) {
                        //bottom of list!
                        loadMore();
                        // This is set after loadMore so scroll events during the request do not
                        // start another one; only a successful page clears it.
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {

        // A null entry is appended and announced to the adapter, so AdvertisementAdapter gets a
        // null element at the last position. It is taken out again when the answer arrives.
        advertisementList.add(null);
        // With 10 real items, the null goes in at index 10, and only that row is announced.
        advertisementAdapter.notifyItemInserted(advertisementList.size() - 1);

        requestData();
    }

    public void requestData() {
        if (CheckNetwork.isInternetAvailable(this)) //returns true if internet available
        {
            JSONObject sendObj = null;
            try {
                // Every filter comes from preferences and is joined in by concatenation;
                // startValue is -1 on the first request. If parsing fails, sendObj stays null and
                // is still posted.
                sendObj = new JSONObject("{'uniId':" + prefManager.getUniversityId() + ", 'regionId' : " + prefManager.getRegionId() + ", 'collegeId' : " + prefManager.getCollegeId1() + ", 'deptId' : " + prefManager.getBorrowedDeptId() + ", 'year' : " + prefManager.getSelectedYear() + ", 'studId' : " + prefManager.getStudentId() + ", 'startValue' : " + startValue + "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The non-cancellable dialog also appears for each further page and blocks the screen
            // until the answer is handled.
            if (!progressDialog.isShowing()) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
            // The endpoint is the url string resource plus getAdvertises.php.
            mVolleyService.postDataVolley("POSTCALL",getString(R.string.url) + "getAdvertises.php", sendObj);
        } else
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), AdvertisementActivity.this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.advertise_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.advertiseReportSpam:
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that send email.
                Intent reportIntent = new Intent(Intent.ACTION_SENDTO);
                reportIntent.setData(Uri.parse("mailto:" + "report@mail.example"));
                startActivity(Intent.createChooser(reportIntent, "Send Email..."));
                break;
            case R.id.advertiseWithUs:
                Intent advertiseWithUsIntent = new Intent(AdvertisementActivity.this, AdvertiseWithUsActivity.class);
                startActivity(advertiseWithUsIntent);
                break;
        }

        // Both handled items still pass on to the superclass method, and its return value is
        // returned.
        return super.onOptionsItemSelected(item);
    }

}
