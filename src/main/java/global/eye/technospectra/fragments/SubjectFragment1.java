/*
 * Lists the subjects for the odd semester derived from the stored year and, depending on the
 * "page" argument, either opens a syllabus screen straight away or fetches the available years
 * (and units) and shows them in a picker dialog before opening a question-paper screen.
 * onCreateView wires the views, builds the Volley callback and the service that holds it, picks
 * the semester and installs the list click handler; onActivityCreated then posts the subject
 * request. Every request goes through one mVolleyService with the same "POSTCALL" tag, so the
 * shared callback tells replies apart by the response's "volleyCallStatus" field: 1 fills the
 * subject list, 2 builds the single-year dialog, and 3 builds the year-range-and-unit dialog. A
 * click stores subjectName and subjectId in fields that the dialog's Ok button reads later.
 */
package global.eye.technospectra.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import global.eye.technospectra.QuestionPaperActivity;
import global.eye.technospectra.R;
import global.eye.technospectra.SyllabusActivity;
import global.eye.technospectra.UnitwiseQuestionsActivity;
import global.eye.technospectra.adapters.SubjectAdapter;
import global.eye.technospectra.model.Subject;
import global.eye.technospectra.utils.AdMobAds.NativeAds;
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
 * Expects a "page" argument of "syllabus", "quespaper" or "unitwise", compared after trimming and
 * ignoring case; with any other value, list clicks do nothing.
 */
public class SubjectFragment1 extends Fragment {
    ListView lvSubjects;
    PrefManager prefManager;
    /**
     * semister holds the semester number as text and is placed unquoted in the request bodies, so
     * it is sent as a JSON number; for a stored year outside 1 to 4 it is left unset.
     */
    String page, semister;
    /**
     * subjectList and subjectNameList run in parallel: the adapter shows the name at index i for
     * subject i, so a clicked position indexes subjectList directly.
     */
    List<Subject> subjectList =null;
    List<String> subjectNameList=null;
    TextView tvSemister,tvCNANote;
    ProgressDialog progressDialog;
    /**
     * subjectName and subjectId hold the subject clicked last; they are set before the year
     * request is sent and read only when a dialog's Ok button launches the next screen.
     */
    String subjectName="";
    int subjectId=0;
    LinearLayout llMain;
    /**
     * Built in initVolleyCallback and handed to VolleyService, so it must exist before the service
     * is constructed.
     */
    IResult mResultCallback=null;
    VolleyService mVolleyService=null;

    NativeAds nativeAds=new NativeAds();

    public SubjectFragment1() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_subject, container, false);
        tvSemister=view.findViewById(R.id.tvSemister);
        lvSubjects=view.findViewById(R.id.lvSubjects);
        llMain=view.findViewById(R.id.llMain);
        tvCNANote=view.findViewById(R.id.tvCNANote);
        prefManager=new PrefManager(getContext());
        // The fragment relies on being created with an arguments bundle that carries "page".
        page=getArguments().getString("page");

        // The callback is created first because the service receives the callback reference at
        // construction; reversing these two lines would hand the service null.
        initVolleyCallback();
        mVolleyService=new VolleyService(mResultCallback,getContext());

        // Maps year N to semester 2N-1; for example, year 3 gives "5".
        if (prefManager.getSelectedYear()==1){
            semister="1";
        }
        else if (prefManager.getSelectedYear()==2){
            semister="3";
        }
        else if (prefManager.getSelectedYear()==3){
            semister="5";
        }
        else if (prefManager.getSelectedYear()==4){
            semister="7";
        }
        // These list instances are created once here; the callback clears and refills them in
        // place, so the adapter and the click handler keep referring to the same objects.
        subjectList = new ArrayList<>();
        subjectNameList = new ArrayList<>();

        //loading Dialog
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading..");
        // Not cancelable, so the dialog stays up until a callback branch or the error handler
        // dismisses it.
        progressDialog.setCancelable(false);

        lvSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Syllabus opens its screen at once with no network call, while the other two
                // pages record the subject and send a year request whose reply builds a dialog.
                if (page.trim().equalsIgnoreCase("syllabus")) {
                    Intent i=new Intent(getContext(),SyllabusActivity.class);
                    // The position indexes subjectList because the adapter was built from the
                    // parallel name list.
                    i.putExtra("subjectId",subjectList.get(position).getId());
                    i.putExtra("subjectName",subjectList.get(position).getName());
                    i.putExtra("semister",semister);
                    startActivity(i);
                }
                else if (page.trim().equalsIgnoreCase("quespaper")) {
                    subjectName=subjectList.get(position).getName();
                    subjectId=subjectList.get(position).getId();
                    showQuesPaperDialog(position);
                }
                else if (page.trim().equalsIgnoreCase("unitwise")) {
                    subjectName=subjectList.get(position).getName();
                    subjectId=subjectList.get(position).getId();
                    showUnitwiseDialog(position);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the views, progress dialog, semester and service are
        // all ready when the first request goes out.
        getSubjects();
    }



    //unit Wise questions
    private void showUnitwiseDialog(int position) {
        // Despite the name, this only sends the request; the dialog itself is built in callback
        // branch 3 once the reply arrives.
        if (CheckNetwork.isInternetAvailable(getContext())) {
            progressDialog.show();

            JSONObject jsonData=null;
            try {
                // org.json accepts single-quoted keys, so this text parses into keys uniId,
                // deptId, collegeId, semId and subjectId; the values are inserted without quotes
                // and become JSON numbers when they are numeric.
                jsonData = new JSONObject("{'uniId':" + prefManager.getUniversityId() + "," +
                        " 'deptId' : " + prefManager.getDepartmentId() + "," +
                        " 'collegeId' : " + prefManager.getCollegeId() + "," +
                        " 'semId' : " + semister + "," +
                        " 'subjectId' : " + subjectList.get(position).getId() + "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The callback builds the year-range-and-unit dialog when the reply carries
            // volleyCallStatus 3.
            mVolleyService.postDataVolley("POSTCALL",getString(R.string.url)+"getUnitwiseQuesYears.php",jsonData);

        }
        else {
            ShowSnackbar.noInternetSnackbar(llMain,getContext());
        }
    }


    //Question Paper
    private void showQuesPaperDialog(int position) {
        if (CheckNetwork.isInternetAvailable(getContext())) {
            progressDialog.show();

            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject("{'uniId':" + prefManager.getUniversityId() + "," +
                        " 'deptId' : " + prefManager.getDepartmentId() + "," +
                        " 'collegeId' : " + prefManager.getCollegeId() + "," +
                        " 'semId' : " +semister+ "," +
                        " 'subjectId' : " + subjectList.get(position).getId() + "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The callback builds the single-year dialog when the reply carries volleyCallStatus
            // 2.
            mVolleyService.postDataVolley("POSTCALL", getString(R.string.url) + "getQuesPaperYears.php", jsonData);

        } else {
            ShowSnackbar.noInternetSnackbar(llMain, getContext());
        }
    }


    //Volley Request Callback
    void initVolleyCallback() {
        // All three request kinds share this one callback, because the service holds a single
        // reference to it.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    // A false status falls through to the else branch at the bottom; a missing key
                    // throws JSONException, which the catch turns into a snackbar.
                    if (response.getBoolean("status")) {

                        //Subject Names
                        if (response.getInt("volleyCallStatus") == 1) {
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            // Both lists are cleared before refilling so they stay the same length
                            // and a reload adds no duplicates.
                            subjectList.clear();
                            subjectNameList.clear();
                            JSONArray jsonArray=response.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                Subject subject=new Subject(jsonObject.getInt("id"),jsonObject.getString("name"));
                                subjectList.add(subject);
                                subjectNameList.add(subject.getName());
                                // This is overwritten on every item, so the header shows the
                                // semester_name of the last entry; an empty data array leaves the
                                // previous text in place.
                                tvSemister.setText(jsonObject.getString("semister_name"));
                            }
                            // The adapter receives names only; click positions map back to
                            // subjectList through the parallel ordering.
                            SubjectAdapter adapter=new SubjectAdapter(getActivity(),R.layout.syllabus_item,subjectNameList);
                            lvSubjects.setAdapter(adapter);

                        }

                        //Qp Years
                        else if (response.getInt("volleyCallStatus") == 2) {
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            // yearList starts with a placeholder but dateList does not, so the
                            // year at spinner position p has its date at dateList index p-1. For
                            // example, data [{label L1, date D1}] gives yearList ["Select Year..",
                            // L1] and dateList [D1], and picking position 1 reads D1.
                            List<String> yearList = new ArrayList<>();
                            List<String> dateList = new ArrayList<>();
                            yearList.clear();
                            yearList.add("Select Year..");
                            dateList.clear();

                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                yearList.add(jsonObject.getString("label"));
                                dateList.add(jsonObject.getString("date"));

                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            // The view is inflated with a null parent because AlertDialog supplies
                            // its own container through setView.
                            View view = getLayoutInflater().inflate(R.layout.dialog_year_qp, null);
                            Spinner spnrYear = view.findViewById(R.id.spnrYear);

                            ArrayAdapter yearAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, yearList);
                            yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnrYear.setAdapter(yearAdapter);

                            // Ok compares the selected text with the placeholder; when data is
                            // empty, the placeholder is the only choice, so the user only ever
                            // sees the "No Year Selected" message.
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (spnrYear.getSelectedItem().toString().equals("Select Year..")) {
                                            ShowSnackbar.basicSnackbar(llMain,getContext(), "No Year Selected..!");
                                        }
                                        else {
                                            Intent i = new Intent(getContext(), QuestionPaperActivity.class);
                                            // The minus one offsets the placeholder that exists in
                                            // yearList but not in dateList.
                                            i.putExtra("date", dateList.get(spnrYear.getSelectedItemPosition() - 1));
                                            i.putExtra("subjectName", subjectName);
                                            i.putExtra("subjectId", subjectId);
                                            i.putExtra("semister", semister);
                                            startActivity(i);
                                        }
                                    }
                                    catch (NullPointerException e){
                                        // If getSelectedItem returns null, the toString call
                                        // throws, and this message is shown instead.
                                        ShowSnackbar.basicSnackbar(llMain,getContext(), "Values not loaded..!");
                                    }
                                }
                            });
                            builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.setView(view);
                            builder.create().show();

                        }

                        //Unit Wise QP
                        else if (response.getInt("volleyCallStatus") == 3) {
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            List<String> yearList = new ArrayList<>();
                            List<String> dateList = new ArrayList<>();
                            List<String> unitList = new ArrayList<>();
                            yearList.clear();
                            yearList.add("Select Year..");
                            dateList.clear();
                            // Unlike the single-year dialog, dateList here also gets a placeholder
                            // at index 0, so both lists have the same length and spinner positions
                            // index dateList directly.
                            dateList.add("Select Year..");
                            unitList.clear();
                            unitList.add("Select Unit..");

                            JSONArray jsonArray = response.getJSONArray("data");
                            // data must be an array of two arrays: index 0 holds label/date
                            // entries and index 1 holds unit entries; if either is missing,
                            // JSONException leads to the JSON snackbar.
                            JSONArray jsonArray1 = jsonArray.getJSONArray(0);
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                yearList.add(jsonObject.getString("label"));
                                dateList.add(jsonObject.getString("date"));

                            }
                            JSONArray jsonArray2 = jsonArray.getJSONArray(1);
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jsonObject = jsonArray2.getJSONObject(i);
                                // org.json's getString returns the text "null" for a JSON null, so
                                // units that hold null (compared ignoring case and whitespace) are
                                // left out of the spinner.
                                if (!jsonObject.getString("unit_or_chapter_no").trim().equalsIgnoreCase("null")) {
                                    unitList.add(jsonObject.getString("unit_or_chapter_no"));
                                }
                            }


                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            View view = getLayoutInflater().inflate(R.layout.dialog_year_unitwise, null);
                            Spinner spnrFrom = view.findViewById(R.id.spnrFrom);
                            Spinner spnrTo = view.findViewById(R.id.spnrTo);
                            Spinner spnrUnit = view.findViewById(R.id.spnrUnit);

                            ArrayAdapter fromAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, yearList);
                            fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnrFrom.setAdapter(fromAdapter);
                            // The From and To spinners share one adapter, so they offer the same
                            // list of years.
                            spnrTo.setAdapter(fromAdapter);

                            ArrayAdapter unitAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, unitList);
                            unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnrUnit.setAdapter(unitAdapter);


                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        String fromDate = spnrFrom.getSelectedItem().toString();
                                        String toDate = spnrTo.getSelectedItem().toString();
                                        String unit = spnrUnit.getSelectedItem().toString();
                                        // The checks run in this order and report only the first
                                        // missing selection; the From and To years are not
                                        // compared with each other.
                                        if (fromDate.equals("Select Year..")) {
                                            ShowSnackbar.basicSnackbar(llMain,getContext(), "From Year Not Selected");
                                        }
                                        else if (toDate.equals("Select Year..")) {
                                            ShowSnackbar.basicSnackbar(llMain,getContext(), "To Year Not Selected");
                                        }
                                        else if (unit.equals("Select Unit..")) {
                                            ShowSnackbar.basicSnackbar(llMain,getContext(), "Unit Not Selected");
                                        }
                                        else {

                                            Intent i = new Intent(getContext(), UnitwiseQuestionsActivity.class);
                                            // There is no offset here, because dateList carries
                                            // its own placeholder at index 0, matching yearList.
                                            i.putExtra("fromDate", dateList.get(spnrFrom.getSelectedItemPosition()));
                                            i.putExtra("toDate", dateList.get(spnrTo.getSelectedItemPosition()));
                                            // The unit is sent as the displayed text, not as an
                                            // index.
                                            i.putExtra("unit", spnrUnit.getSelectedItem().toString());
                                            i.putExtra("subjectName", subjectName);
                                            i.putExtra("subjectId", subjectId);
                                            i.putExtra("semister", semister);
                                            startActivity(i);

                                        }
                                    }
                                    catch (NullPointerException e){
                                        ShowSnackbar.basicSnackbar(llMain,getContext(), "Values not loaded");
                                    }
                                }
                            });
                            builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });

                            builder.setView(view);
                            builder.create().show();

                        }

                    } else {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        // The "not available" note appears only when no subjects have been loaded;
                        // a failed year request after subjects loaded hides the note instead.
                        if (subjectList.size() == 0) {
                            tvCNANote.setVisibility(View.VISIBLE);
                            if (page.trim().equalsIgnoreCase("syllabus")) {
                                tvCNANote.setText("Syllabus not available.");
                            } else if (page.trim().equalsIgnoreCase("quespaper")) {
                                tvCNANote.setText("Question Papers not available.");
                            } else if (page.trim().equalsIgnoreCase("unitwise")) {
                                tvCNANote.setText("Unit Wise Questions Coming Soon...We constantly working on it.");
                            }
                        } else {
                            tvCNANote.setVisibility(View.GONE);
                        }

                        // The server's msg is shown for every false-status reply, whichever
                        // request produced it.
                        ShowSnackbar.failResponseSnackbar(llMain,getContext(), response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A parse failure in any branch ends here, so the progress dialog is dismissed
                    // even when the branch failed before reaching its own dismiss.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    ShowSnackbar.jsonSnackbar(llMain,getContext());
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Network or HTTP failures only dismiss the progress dialog and report the error;
                // the lists and the shown subjects stay unchanged.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ShowSnackbar.volleySnackbar(llMain,getContext());

            }
        };
    }


    /**
     * Sends the request whose reply, carrying volleyCallStatus 1, fills the subject list.
     */
    private void getSubjects() {
        if (CheckNetwork.isInternetAvailable(getContext())) {
            progressDialog.show();

            JSONObject jsonData=null;
            try {
                // Unlike the other bodies, this one adds page as a quoted string next to the
                // numeric ids, and it has no subjectId.
                jsonData = new JSONObject("{'uniId':" + prefManager.getUniversityId() + "," +
                        " 'deptId' : " + prefManager.getDepartmentId() + "," +
                        " 'collegeId' : " + prefManager.getCollegeId() + "," +
                        " 'semId' : " +semister + "," +
                        " 'page' : '" + page + "'}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mVolleyService.postDataVolley("POSTCALL",getString(R.string.url)+"getSubjects.php",jsonData);

        }
        else {
            // When offline, nothing is sent and the progress dialog is never shown, so the list
            // stays empty with no note until the fragment is created again.
            ShowSnackbar.noInternetSnackbar(llMain,getContext());
        }
    }


}
