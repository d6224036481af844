/*
 * Lets the user pick a university and a district, saves the choice in PrefManager and opens
 * CollegeListActivity. It also lets the user report a university or college that is not listed.
 * Every server request goes through one VolleyService with one IResult callback, and each request
 * sends "POSTCALL" as its request type. So notifySuccess tells the replies apart only by the
 * "volleyCallStatus" field: 1 fills the university lists, 2 confirms a submitted report, and 3
 * fills the district lists. The flow is: load universities in onCreate, then picking a university
 * clears the old district and loads new districts, then picking a district enables the next arrow.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import global.eye.technospectra.adapters.DistSpinnerAdapter;
import global.eye.technospectra.adapters.UniSpinnerAdapter;
import global.eye.technospectra.model.District;
import global.eye.technospectra.model.University;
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
 * One screen whose list fields are filled by the Volley callback and read by the click listeners
 * and pick dialogs, all on the main thread.
 */
public class SelectUnivActivity extends AppCompatActivity {

    /**
     * Store for every choice made here. The university picker clears the department, college,
     * region and district entries in it whenever a new university is chosen.
     */
    PrefManager prefManager;
    /**
     * Not cancelable, so it stays over the screen from each request until the callback dismisses
     * it, on success or on error.
     */
    ProgressDialog progressDialog;

    TextView tvUni, tvDistrict, tvUniNotAvailable;

    ImageView imgUniArrow, imgDistArrow, imgNext;

    /**
     * universityListObjects and uniNameList are kept parallel: index i in one names the same
     * university as index i in the other. After a load, the last two entries are the two
     * hand-added government/autonomous rows.
     */
    List<University> universityListObjects = null;
    List<District> districtListObjects = null;

    /**
     * Display names used for the TextViews after a pick. They are filled in the same loops as the
     * object lists, so a list row index can be used on both.
     */
    List<String> uniNameList = null;
    List<String>districtNameList = null;

    /**
     * Index into universityListObjects of the last portal university picked. Only the portal
     * branch of the picker updates it; the next arrow passes it to setUniDetails. It stays 0 until
     * a pick.
     */
    int uniSpinnerPosition = 0;

    /* Volley Part */

    IResult mResultCallback;

    /**
     * Built after initVolleyCallback, because its constructor takes mResultCallback. Before that
     * call the field is still null.
     */
    VolleyService mVolleyService;

    /* End of Volley Part */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_univ);

        // setStatusBarColor exists only from Lollipop on. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed, or the window ignores the status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor("#015d3a"));
        }

        prefManager = new PrefManager(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);

        // Must come before the VolleyService is constructed, so the service gets a real callback
        // and not null.
        initVolleyCallback();

        mVolleyService = new VolleyService(mResultCallback, this);

        // The lists are created here, before the listeners that call size() on them and before
        // loadUniversities, so none of them is null when a click or reply arrives.
        universityListObjects = new ArrayList<>();
        uniNameList = new ArrayList<>();

        districtListObjects = new ArrayList<>();
        districtNameList = new ArrayList<>();

        tvUni = findViewById(R.id.tvUni);
        tvDistrict = findViewById(R.id.tvDistrict);

        imgUniArrow = findViewById(R.id.imgUniArrow);
        imgDistArrow = findViewById(R.id.imgDistArrow);
        imgNext = findViewById(R.id.imgNext);

        tvUniNotAvailable = findViewById(R.id.tvUniNotAvailable);

        // to get university name by clicking on arrow
        imgUniArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first university reply arrives, the list is empty and only a snackbar
                // is shown. Once a reply with volleyCallStatus 1 has been handled, the list holds
                // at least the two hand-added entries.
                if(universityListObjects.size()!=0) {
                    uniAlertDialog();
                }else{
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "No universities available..!");
                }
            }
        });

        // to get university name by clicking on text
        tvUni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(universityListObjects.size()!=0) {
                    uniAlertDialog();
                }else{
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "No universities available..!");
                }
            }
        });

        // to get district name by clicking on arrow
        imgDistArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(districtListObjects.size()!=0) {
                    distAlertDialog();
                }else{
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "No districts available..!");
                }
            }
        });

        // to get district name by clicking on text
        tvDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(districtListObjects.size()!=0) {
                    distAlertDialog();
                }else{
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "No districts available..!");
                }
            }
        });

        // to get college list according to district id & university id
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check is on the label shown in tvUni, not on stored state. "Select
                // University" is the label that no pick has replaced yet.
                if (!tvUni.getText().toString().trim().equalsIgnoreCase("Select University")) {

                    // Government/autonomous entries go straight to the college list with only the
                    // university type set. No district is needed, and setUniDetails is not called
                    // for them.
                    if (tvUni.getText().toString().trim().equalsIgnoreCase("Government/Autonomous Engineering")) {
                        prefManager.setUniversityType(1);

                        Intent intent = new Intent(SelectUnivActivity.this, CollegeListActivity.class);
                        startActivity(intent);


                    } else if (tvUni.getText().toString().trim().equalsIgnoreCase("Government/Autonomous Polytechnic")) {
                        prefManager.setUniversityType(2);

                        Intent intent = new Intent(SelectUnivActivity.this, CollegeListActivity.class);
                        startActivity(intent);

                    } else {

                        // Portal universities need a district. The picker resets tvDistrict to
                        // "Select District" on every new university pick, so a district from an
                        // earlier university is not kept.
                        if (!tvDistrict.getText().toString().trim().equalsIgnoreCase("Select District")) {

                            // Copies the remembered university's URLs and ids into prefs just
                            // before navigating, so CollegeListActivity sees the current pick.
                            setUniDetails(uniSpinnerPosition);

                            Intent intent = new Intent(SelectUnivActivity.this, CollegeListActivity.class);
                            startActivity(intent);

                        } else {
                            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "Please select district..!");
                        }
                    }
                } else {
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "Please select university..!");
                }
            }
        });

        // Starts the first request. Its reply, with volleyCallStatus 1, fills the university
        // lists.
        loadUniversities();

        tvUniNotAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUniNotAvailableDialog();
            }
        });
    }

    /* to show the alert dialog when university not available */

    private void showUniNotAvailableDialog() {

        // Collects university, district, college name and address for a university that is not
        // listed, and posts them to the server.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog1);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_uni_not_available, null);


        Toolbar toolbar =  dialogView.findViewById(R.id.toolbar);
        toolbar.setTitle("University Not Available");

        final EditText etUniName = dialogView.findViewById(R.id.etUniName);
        final EditText etDistrictName = dialogView.findViewById(R.id.etDistName);

        final EditText edtClgName = dialogView.findViewById(R.id.edtClgName);
        final EditText edtClgAddress = dialogView.findViewById(R.id.edtClgAddress);

        // Submit runs this from its own click listener, set after show(), so that the dialog stays
        // open with the typed text while a field is empty.
        final DialogInterface.OnClickListener submit = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Fields are checked in order and only the first empty one is reported. The dialog
                // is not dismissed, so the typed text is kept.
                if (etUniName.getText().toString().equalsIgnoreCase("")) {
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "Please enter University Name..!");
                } else if (etDistrictName.getText().toString().equalsIgnoreCase("")) {
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "Please enter District..!");
                } else if (edtClgName.getText().toString().equalsIgnoreCase("")) {
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "Please enter College Name..!");
                } else if (edtClgAddress.getText().toString().equalsIgnoreCase("")) {
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, "Please enter College Address..!");

                } else {
                    // Dismissed only when all four fields are filled. It closes even when the
                    // internet check below fails.
                    dialog.dismiss();
                    if (CheckNetwork.isInternetAvailable(SelectUnivActivity.this)) {

                        // Each value is trimmed, and the email comes from prefs. If a put throws,
                        // the stack trace is printed and the request below still goes out with
                        // whatever the object holds.
                        JSONObject sendObject = null;
                        try {
                            sendObject = new JSONObject();
                            sendObject.put("uniName", etUniName.getText().toString().trim());
                            sendObject.put("districtName", etDistrictName.getText().toString().trim());
                            sendObject.put("collegeName", edtClgName.getText().toString().trim());
                            sendObject.put("clgAddress", edtClgAddress.getText().toString().trim());
                            sendObject.put("email", String.valueOf(prefManager.getEmailId()));
                            sendObject.put("uniclg", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.show();
                        }

                        // The reply is expected to carry volleyCallStatus 2, which notifySuccess
                        // answers with a confirmation snackbar.
                        mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "saveUniClgNotAvailableData.php", sendObject);


                    } else {
                        ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this);
                    }
                }

            }
        };
        builder.setPositiveButton("Submit", submit);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // show() must run first, because getButton returns the dialog's buttons only once it is
        // shown.
        Button nButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        nButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        nButton.setBackgroundColor(getResources().getColor(R.color.white));
        nButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE);
            }
        });

        Button nButton1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nButton1.setTextColor(getResources().getColor(R.color.colorPrimary));
        nButton1.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /* to show the alert dialog for district listing */

    private void distAlertDialog() {

        // A fresh adapter over districtListObjects each time, so the dialog shows whatever the
        // last volleyCallStatus 3 reply loaded.
        DistSpinnerAdapter adapter = new DistSpinnerAdapter(this, districtListObjects);

        android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_select_from_list, null);

        ListView listView = view.findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        listView.setAdapter(adapter);

        // Gives the ListView a fixed height equal to the sum of its rows.
        setListViewHeightBasedOnChildren(listView);

        build.setView(view);
        final android.app.AlertDialog dialog = build.create();
        // A transparent window background, so only the inflated layout's own background shows
        // around the list.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();

        // Both sizes come from the screen width. For a 1080 px wide screen this gives 1026 x 972
        // px. The size is set after show() here.
        int width = (int)(getResources().getDisplayMetrics().widthPixels*0.95);
        int height = (int)(getResources().getDisplayMetrics().widthPixels*0.9);

        dialog.getWindow().setLayout(width, height);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The stored id and name and the shown label all come from row i. This works
                // because districtNameList and districtListObjects were filled in the same loop.
                prefManager.setDistrictName(districtListObjects.get(i).getDistrictName());
                prefManager.setDistrictId(districtListObjects.get(i).getDistrictId());

                tvDistrict.setText(districtNameList.get(i));

                dialog.dismiss();

            }
        });
    }


    /* to show the alert dialog for university listing */

    private void uniAlertDialog() {

        // Same pick dialog as the district one, built over universityListObjects.
        UniSpinnerAdapter adapter = new UniSpinnerAdapter(this, universityListObjects);

        android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_select_from_list,null);

        ListView listView = view.findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        listView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(listView);

        build.setView(view);
        final android.app.AlertDialog dialog = build.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // This sizes the window by screen width and height. For a 1080 x 1920 screen that is 1026
        // x 1728 px. It is set before show().
        dialog.getWindow().setLayout((int)(getResources().getDisplayMetrics().widthPixels*0.95), (int)(getResources().getDisplayMetrics().heightPixels*0.9));

        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Any university pick clears everything chosen under the previous one, from
                // district down to department, so later screens do not mix old and new choices.
                prefManager.setDepartmentId(0);
                prefManager.setDepartmentName("");
                prefManager.setSelectedYear(0);
                prefManager.setCollegeId(0);
                prefManager.setCollegeName("");
                prefManager.setRegionId(0);
                prefManager.setDeptForumUrl("");
                prefManager.setDistrictId(0);
                prefManager.setDistrictName("");

                // The hand-added rows set only the university type, 1 or 2. loadDistricts reads
                // that type to choose the district endpoint, so the type must be set before that
                // call.
                if(uniNameList.get(i).equalsIgnoreCase("Government/Autonomous Engineering")){
                    tvUni.setText(uniNameList.get(i));

                    dialog.dismiss();

                    tvDistrict.setText("Select District");

                    prefManager.setUniversityType(1);

                    districtListObjects.clear();
                    districtNameList.clear();

                    loadDistricts();

                }else if(uniNameList.get(i).equalsIgnoreCase("Government/Autonomous Polytechnic")){
                    tvUni.setText(uniNameList.get(i));

                    dialog.dismiss();

                    tvDistrict.setText("Select District");

                    prefManager.setUniversityType(2);

                    districtListObjects.clear();
                    districtNameList.clear();

                    loadDistricts();

                }else {

                    // Portal rows store their id, name and type. A type other than 1 or 2 makes
                    // loadDistricts post the university id instead.
                    prefManager.setUniversityId(universityListObjects.get(i).getUniId());
                    prefManager.setUniversityName(universityListObjects.get(i).getUniName());
                    prefManager.setUniversityType(universityListObjects.get(i).getUniType());
                    tvUni.setText(uniNameList.get(i));

                    // Remembered for the next arrow, which passes it to setUniDetails to copy this
                    // university's URLs.
                    uniSpinnerPosition = i;

                    districtListObjects.clear();
                    districtNameList.clear();

                    tvDistrict.setText("Select District");

                    dialog.dismiss();

                    loadDistricts();
                }
            }
        });
    }

    /**
     * Sums the measured heights of all adapter rows and sets that as the ListView's height. If no
     * adapter is set, it returns without changing anything.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // With mode UNSPECIFIED, the width is only a hint. It may be 0 if the list has not been
        // laid out yet.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so the adapter can reuse one
            // view to measure every row.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider height per row. Example: 3 rows of 48 px with a 2 px divider gives 144
        // + 6 = 150. Both dialogs here set the divider height to 0, so the height is just the row
        // sum.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // Api Call Section

    void initVolleyCallback() {

        // One handler for every request. It dismisses the progress dialog and acts on "status" and
        // then "volleyCallStatus".
        mResultCallback = new IResult() {

            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    JSONArray jsonArray = null;
                    JSONObject jsonObj = null;

                    if (response.getBoolean("status") == true) {

                        // Status 1 means a university list reply. Both lists are rebuilt from
                        // scratch.
                        if (response.getInt("volleyCallStatus") == 1) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            // Cleared so a repeated load does not duplicate rows. The two
                            // hand-added entries are appended again after the loop.
                            universityListObjects.clear();
                            uniNameList.clear();

                            jsonArray = response.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObj = jsonArray.getJSONObject(i);

                                University university = new University(jsonObj.getInt("id"), jsonObj.getInt("university_type"), jsonObj.getString("name"));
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

                                universityListObjects.add(university);
                                uniNameList.add(university.getUniName());
                            }

                            /* to manually add the government/autonomous entries */

                            uniNameList.add("Government/Autonomous Engineering");
                            uniNameList.add("Government/Autonomous Polytechnic");

                            // The hand-added rows get ids -1 and -2 and types 1 and 2. They are
                            // added after the names in the same order, so they line up with the
                            // same indexes in uniNameList.
                            University university = new University(-1,1, "Government/Autonomous Engineering");
                            universityListObjects.add(university);

                            University university1 = new University(-2, 2, "Government/Autonomous Polytechnic");
                            universityListObjects.add(university1);

                        } else if (response.getInt("volleyCallStatus") == 2) {
                            // Status 2 answers the "not available" form. The snackbar stays until
                            // OK is pressed.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            final Snackbar snackBar = Snackbar
                                    .make(findViewById(android.R.id.content), "Your request for University submitted successfully..!", Snackbar.LENGTH_INDEFINITE);

                            // Pressing OK starts the home screen as a new task, which sends the
                            // app to the background. This activity is not finished here.
                            snackBar.setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                    snackBar.dismiss();
                                }
                            });
                            snackBar.show();

                        }else if (response.getInt("volleyCallStatus") == 3) {
                            // Status 3 means a district list reply. The lists are rebuilt so the
                            // dialog shows only the districts of the university picked last.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            districtListObjects.clear();
                            districtNameList.clear();

                            jsonArray = response.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObj = jsonArray.getJSONObject(i);

                                District district = new District(jsonObj.getInt("id"), jsonObj.getString("name"));

                                districtListObjects.add(district);
                                districtNameList.add(jsonObj.getString("name"));
                            }
                        }
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Shows the server-supplied message for a failed status.
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply missing any expected key or of the wrong type ends here. Entries
                    // added before the failure stay in the lists.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), SelectUnivActivity.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // A network or HTTP failure. The lists keep whatever they held before.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), SelectUnivActivity.this);
            }

        };
    }

    /**
     * Copies ids, type and every URL of the university at position into prefs. The position must
     * be a valid index into universityListObjects, or get() throws IndexOutOfBoundsException.
     */
    public void setUniDetails(int position) {
        prefManager.setUniversityId(universityListObjects.get(position).getUniId());
        prefManager.setUniversityName(universityListObjects.get(position).getUniName());
        prefManager.setUniversityType(universityListObjects.get(position).getUniType());
        prefManager.setAptiTestUrl(universityListObjects.get(position).getAptiTestUrl());
        prefManager.setConfAlertUrl(universityListObjects.get(position).getConfAlertUrl());
        prefManager.setInternshipUrl(universityListObjects.get(position).getInternshipUrl());
        prefManager.setNpetlUrl(universityListObjects.get(position).getNpetlUrl());
        prefManager.setUniversityImageUrl(universityListObjects.get(position).getUniImageUrl());
        prefManager.setUniversityResultUrl(universityListObjects.get(position).getUniResultUrl());
        prefManager.setUnivForumUrl(universityListObjects.get(position).getUnivForumUrl());
        prefManager.setUniversityHallTicketUrl(universityListObjects.get(position).getUniHallTicketUrl());
        prefManager.setUniversityPhotocopyUrl(universityListObjects.get(position).getUniPhotocopyUrl());
        prefManager.setVirtualLabUrl(universityListObjects.get(position).getVirtualLabUrl());
    }

    private void loadUniversities() {

        // Without a connection, only a snackbar is shown. Nothing retries, so the lists stay empty
        // and the pickers keep showing "No universities available".
        if (CheckNetwork.isInternetAvailable(this)) {

            if (!progressDialog.isShowing() && progressDialog != null) {
                progressDialog.show();
            }

            // Posts with a null body. The reply is handled by the volleyCallStatus 1 branch.
            mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getUniversities.php", null);

        } else {
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), this);
        }
    }

    /**
     * Picks the district endpoint from the stored university type: types 1 and 2
     * (government/autonomous) send the type, and any other type sends the university id.
     */
    private void loadDistricts() {
        // for government/autonomous entries
        if(prefManager.getUniversityType()==1 || prefManager.getUniversityType()==2){
            if (CheckNetwork.isInternetAvailable(this)) {

                //hard coding
                JSONObject sendObject = null;
                try {
                    // org.json accepts single-quoted keys, so this string parses. For type 2 the
                    // body is {"uniType":2}.
                    sendObject = new JSONObject("{'uniType':" + prefManager.getUniversityType() + "}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.show();
                }

                mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getAutoUniDistricts.php", sendObject);

            } else {
                ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), this);
            }
        } else {
            // for universities registered at portal
            if (CheckNetwork.isInternetAvailable(this)) {

                //hard coding
                JSONObject sendObject = null;
                try {
                    // Same as above, but keyed by the portal university id. For id 7 the body is
                    // {"univId":7}.
                    sendObject = new JSONObject("{'univId':" + prefManager.getUniversityId() + "}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.show();
                }

                mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getDistricts.php", sendObject);

            } else {
                ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs right after super.onBackPressed(), so the activity is closed when Back is
        // pressed.
        super.onBackPressed();
        finish();
    }
}
