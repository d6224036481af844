/*
 * Loads the notices for the stored university, region, college, department, year and student from
 * getNotices.php and filters them by tag on the phone. requestData posts the request with
 * startValue; the callback appends the notices to noticeList, moves startValue to the largest id
 * and rebuilds filteredList through filterNotices. TagsAdapter calls addTag and removeTag, which
 * change selectedTags and filter again without a request. The scroll listener and isLoading decide
 * when the next page is requested.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import global.eye.technospectra.adapters.NoticeBoardAdapter;
import global.eye.technospectra.adapters.TagsAdapter;
import global.eye.technospectra.model.Notice;
import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.ShowSnackbar;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice board: tag chips over the notices, which are loaded page by page as AdvertisementActivity
 * loads adverts. noticeList holds every notice received; the adapter shows filteredList, the
 * notices whose tag code is selected (all of them when no tag is selected).
 */
public class NoticeBoardActivity extends AppCompatActivity {

    private PrefManager prefManager;
    ProgressDialog progressDialog;

    VolleyService mVolleyService;
    IResult mResultCallback;

    RecyclerView rvTags, rvNotices;
    /**
     * filterNotices clears and refills the very filteredList object the adapter was given, so
     * notifyDataSetChanged is enough to show the change.
     */
    List<Notice> noticeList, filteredList;
    /**
     * Tag codes are kept as strings so they compare directly with each notice's tag string.
     */
    List<String> selectedTags = new ArrayList<>();
    NoticeBoardAdapter noticeBoardAdapter;
    /**
     * Set when the bottom of the list sends a page request, cleared when a successful page has
     * been handled.
     */
    boolean isLoading = false;
    /**
     * -1 means nothing has been loaded yet; afterwards it is the highest notice id received.
     */
    long startValue = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notice Board");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened alone in its task (from a notice opened by a notification), going back
                // starts the dashboard instead of closing the app.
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

        // Positions are the tag codes "0".."4" the server sends with each notice.
        rvTags = findViewById(R.id.rvTags);
        rvTags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTags.setAdapter(new TagsAdapter(Arrays.asList("Global", "University", "Regional", "College", "Department"), this));

        rvNotices = findViewById(R.id.rvNotices);

        noticeList = new ArrayList<>();
        filteredList = new ArrayList<>();

        initVolleyCallback();
        // The callback must exist before the service is constructed with it.
        mVolleyService = new VolleyService(mResultCallback, this);

        // The request goes out before initAdapter runs; the callback's filterNotices needs
        // noticeBoardAdapter, so this order relies on the answer arriving after onCreate has
        // returned.
        populateData();
        initAdapter();
        initScrollListener();
    }

    private void populateData() {
        requestData();
    }

    private void initAdapter() {
        noticeBoardAdapter = new NoticeBoardAdapter(filteredList);
        rvNotices.setLayoutManager(new LinearLayoutManager(this));
        rvNotices.setAdapter(noticeBoardAdapter);
    }

    public void addTag(int position) {
        // Position p becomes the code String.valueOf(p): e.g. choosing "Regional" at position 2
        // adds "2".
        selectedTags.add(String.valueOf(position));
        filterNotices();
    }

    public void removeTag(int position) {
        // remove(Object) takes the string out by value; a code that is not in the list leaves it
        // unchanged.
        selectedTags.remove(String.valueOf(position));
        filterNotices();
    }

    private void filterNotices() {
        filteredList.clear();
        for (int i = 0; i < noticeList.size(); i++) {
            // e.g. with selectedTags ["1", "3"], only University and College notices stay; with no
            // tag selected every notice is kept.
            if (selectedTags.isEmpty() || selectedTags.contains(noticeList.get(i).getTag())) {
                filteredList.add(noticeList.get(i));
            }
        }
        noticeBoardAdapter.notifyDataSetChanged();
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {

            @Override
            public void notifySuccess(String requestType, JSONObject response) {

                try {
                    // Every answer is logged in full at error level.
                    Log.e("NoticeBoardActivity", response.toString());
                    if (response.getBoolean("status")) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (response.getInt("volleyCallStatus") == 1) {

                            // -1 marks the first page, so anything already in noticeList is
                            // cleared; later pages are appended.
                            if (startValue == -1) {
                                noticeList.clear();
                            }

                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject serverNotice = data.getJSONObject(i);

                                // Each notice needs all eighteen keys; one missing key throws,
                                // leaving the notices of this page already parsed in noticeList,
                                // startValue unchanged, and the JSON snackbar shown.
                                Notice notice = new Notice(serverNotice.getLong("id"), serverNotice.getString("logo"), serverNotice.getString("name"), serverNotice.getString("mobile"), serverNotice.getString("notice_title"), serverNotice.getString("published_date"), serverNotice.getString("tag"), serverNotice.getString("path_file_one"), serverNotice.getString("path_file_two"), serverNotice.getString("notice_description"), serverNotice.getString("path_banner_one"), serverNotice.getString("path_banner_two"), serverNotice.getString("path_video_one"), serverNotice.getString("path_video_two"), serverNotice.getString("url_link_one"), serverNotice.getString("url_link_two"), serverNotice.getString("path_video_thumb_one"), serverNotice.getString("path_video_thumb_two"));
                                noticeList.add(notice);
                            }

                            // startValue becomes the largest id received, sent with the next
                            // request.
                            for (int i = 0; i < noticeList.size(); i++) {
                                // The scan covers all of noticeList, not just the new page: e.g.
                                // with startValue -1 and ids 12, 15 and 9 received, it ends at 15,
                                // which the next request sends.
                                if (startValue <= noticeList.get(i).getNoticeId()) {
                                    startValue = noticeList.get(i).getNoticeId();
                                }
                            }

                            filterNotices();
                            // As in AdvertisementActivity, a failed answer leaves isLoading true
                            // until the user scrolls back up.
                            isLoading = false;
                        }
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // Each failure path also calls filterNotices, so filteredList is rebuilt
                        // from noticeList whatever the outcome.
                        filterNotices();
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), NoticeBoardActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    filterNotices();
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), NoticeBoardActivity.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                filterNotices();

                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), NoticeBoardActivity.this);
            }
        };
    }

    private void initScrollListener() {
        rvNotices.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because initAdapter set a LinearLayoutManager on this list.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Scrolling back up with no page on its way lets the bottom ask again, as in
                // AdvertisementActivity.
                if (dy < 0 && !filteredList.contains(null)) {
                    isLoading = false;
                }

                // Bottom of the shown list (an empty list counts too) asks for the next page.
                if (!isLoading) {
                    // e.g. with 10 notices shown, the last fully visible position must be 9; with
                    // none shown, size minus one is -1, which
                    // findLastCompletelyVisibleItemPosition also returns when nothing is visible.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == filteredList.size() - 1) {
                        loadMore();
                        // Set right after loadMore so further scroll events do not send a second
                        // request before the answer arrives.
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        // The null entry is the adapter's loading row; filterNotices takes it out when the answer
        // arrives.
        filteredList.add(null);
        // The loading row is appended last, so its position is the new size minus one.
        noticeBoardAdapter.notifyItemInserted(filteredList.size() - 1);

        requestData();
    }

    public void requestData() {
        // Without a connection no request is made and no callback runs.
        if (CheckNetwork.isInternetAvailable(this)) //returns true if internet available
        {
            // Single-quoted keys and unquoted values are parsed leniently by org.json; the first
            // request sends startValue as -1.
            JSONObject sendObj = null;
            try {
                // The same ids AdvertisementActivity sends; startValue selects the page.
                sendObj = new JSONObject("{'uniId':" + prefManager.getUniversityId() + ", 'regionId' : " + prefManager.getRegionId() + ", 'collegeId' : " + prefManager.getCollegeId1() + ", 'deptId' : " + prefManager.getBorrowedDeptId() + ", 'year' : " + prefManager.getSelectedYear() + ", 'studId' : " + prefManager.getStudentId() + ", 'startValue' : " + startValue + "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The check avoids calling show on a dialog that is already on screen, as happens for
            // a page requested from the scroll listener.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getNotices.php", sendObj);
        } else
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), NoticeBoardActivity.this);
    }
}
