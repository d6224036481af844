/*
 * Shows the even-semester subjects for the year stored in preferences and sends a tapped subject
 * to a syllabus, question-paper or unit-wise screen, chosen by the "page" argument. onCreateView
 * derives the semester, builds the shared Volley callback and service, then requests the subject
 * list. In quespaper or unitwise mode, a tap sends a second request for the available years. Every
 * reply comes back through the one callback, which picks its branch from the response's
 * volleyCallStatus value (1 subjects, 2 question-paper years, 3 unit-wise years and units), not
 * from the request type. The subject list, the tapped subjectName/subjectId and the semester are
 * fields shared by the click handler, the callback and the dialogs that start the next activity.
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

public class SubjectFragment2 extends Fragment {

    TextView tvSemister, tvCNANote;
    ListView lvSubjects;
    LinearLayout llMain;
    ProgressDialog progressDialog;
    VolleyService mVolleyService;
    IResult mResultCallback;
    PrefManager prefManager;

    /**
     * subjectList and subjectNameList are kept parallel: row i of the names shown in the ListView
     * is entry i of subjectList, so a clicked row position indexes subjectList directly.
     */
    List<Subject> subjectList = null;
    List<String> subjectNameList = null;
    /**
     * Only subjectName gets an initial value; semister and page stay null until onCreateView sets
     * them. subjectName and subjectId hold the last subject tapped in quespaper or unitwise mode,
     * because the dialog OK handlers read them after the network round trip.
     */
    String semister, page, subjectName = "";
    int subjectId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_subject,container, false);

        tvSemister = rootView.findViewById(R.id.tvSemister);
        lvSubjects = rootView.findViewById(R.id.lvSubjects);
        llMain = rootView.findViewById(R.id.llMain);
        tvCNANote = rootView.findViewById(R.id.tvCNANote);

        prefManager = new PrefManager(getContext());
        // The fragment needs a "page" argument (syllabus, quespaper or unitwise, compared
        // case-insensitively after trimming). page is trimmed in the click handler and in the
        // failure branch, so both rely on it being present.
        page = getArguments().getString("page",null);

        // Must run before the VolleyService is built, because the service receives the
        // mResultCallback reference as it stands at construction.
        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback,getContext());

        // The second half of each year is the even semester
        if (prefManager.getSelectedYear() == 1) {
            // Year 3, for example, maps to semester "6"; a year outside 1 to 4 matches no branch
            // and leaves semister null.
            semister = "2";
        } else if (prefManager.getSelectedYear() == 2) {
            semister = "4";
        } else if (prefManager.getSelectedYear() == 3) {
            semister = "6";
        }else if(prefManager.getSelectedYear() == 4){
            semister = "8";
        }

        subjectList = new ArrayList<>();
        subjectNameList = new ArrayList<>();

        // Created before getSubjects runs below, since every request method calls show() on it.
        // setCancelable(false) keeps it up until one of the callback paths dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);

        lvSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Syllabus mode needs no extra request: it opens SyllabusActivity at once with the
                // tapped subject's id, name and the derived semester.
                if(page.trim().equalsIgnoreCase("syllabus")){
                    Intent syllabusIntent = new Intent(getContext(), SyllabusActivity.class);
                    syllabusIntent.putExtra("subjectId",subjectList.get(position).getId());
                    syllabusIntent.putExtra("subjectName",subjectList.get(position).getName());
                    syllabusIntent.putExtra("semister",semister);
                    startActivity(syllabusIntent);
                }else if(page.trim().equalsIgnoreCase("quespaper")){
                    // Name and id are saved in fields because the dialog built later in the
                    // callback has no access to this position.
                    subjectName = subjectList.get(position).getName();
                    subjectId = subjectList.get(position).getId();
                    showQuesPaperDialog(position);
                }else if(page.trim().equalsIgnoreCase("unitwise")){
                    subjectName = subjectList.get(position).getName();
                    subjectId = subjectList.get(position).getId();
                    showUnitwiseDialog(position);
                }

            }
        });

        // Loads the subject list; the callback branch that builds the subject adapter fills
        // lvSubjects when the reply arrives.
        getSubjects();

        return rootView;
    }

    /**
     * Only delegates to the superclass; no request codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the tapped subject with the university, department, college and semester ids to
     * getUnitwiseQuesYears.php. The year and unit lists come back through the shared callback,
     * which builds the unit-wise dialog.
     */
    private void showUnitwiseDialog(int position) {
        if(CheckNetwork.isInternetAvailable(getContext())){
            progressDialog.show();

            JSONObject sendObj = null;

            try {

                // The JSON text uses single-quoted keys, which the org.json parser accepts. The
                // ids and semister are joined in unquoted, so a semister of "6" is parsed as the
                // number 6.
                sendObj = new JSONObject("{'uniId':"+prefManager.getUniversityId()+", 'deptId' : "+prefManager.getDepartmentId()+", 'collegeId' : "+prefManager.getCollegeId()+", 'semId' : "+semister+", 'subjectId' : "+subjectList.get(position).getId()+"}");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The "POSTCALL" request type is the same for all three requests, so the callback
            // tells replies apart by the response body.
            mVolleyService.postDataVolley("POSTCALL",getResources().getString(R.string.url)+"getUnitwiseQuesYears.php",sendObj);
        }else{
            ShowSnackbar.noInternetSnackbar(llMain,getContext());
        }
    }

    /**
     * Sends the same payload as showUnitwiseDialog, but to getQuesPaperYears.php; the callback
     * turns the reply into the single-year dialog.
     */
    private void showQuesPaperDialog(final int position) {
        if(CheckNetwork.isInternetAvailable(getContext())){
            progressDialog.show();

            JSONObject sendObj = null;

            try {

                sendObj = new JSONObject("{'uniId':"+prefManager.getUniversityId()+", 'deptId' : "+prefManager.getDepartmentId()+", 'collegeId' : "+prefManager.getCollegeId()+", 'semId' : "+semister+", 'subjectId' : "+subjectList.get(position).getId()+"}");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            mVolleyService.postDataVolley("POSTCALL",getResources().getString(R.string.url)+"getQuesPaperYears.php",sendObj);
        }else{
            ShowSnackbar.noInternetSnackbar(llMain,getContext());
        }
    }

    /**
     * A reply is handled as data only when its status is true. Otherwise the failure branch closes
     * the progress dialog, shows the server's msg and toggles the not-available note.
     */
    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {

                    if(response.getBoolean("status")){
                        if(response.getInt("volleyCallStatus")==1){
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            // Both lists are cleared before refilling, so a repeated subject load
                            // replaces rows rather than appending them.
                            subjectList.clear();
                            subjectNameList.clear();

                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0 ; i < data.length() ; i++){
                                JSONObject jsonObject = data.getJSONObject(i);

                                Subject subject = new Subject(jsonObject.getInt("id"),jsonObject.getString("name"));

                                subjectList.add(subject);
                                subjectNameList.add(subject.getName());

                                // Set on every pass, so the label shows the semister_name of the
                                // last subject; an empty data array leaves the label unchanged.
                                tvSemister.setText(jsonObject.getString("semister_name"));
                            }

                            // A new adapter over subjectNameList replaces any previous one. An
                            // empty data array gives an empty list without showing tvCNANote,
                            // which only the failure branch sets.
                            SubjectAdapter subjectAdapter = new SubjectAdapter(getActivity(),R.layout.syllabus_item,subjectNameList);
                            lvSubjects.setAdapter(subjectAdapter);
                        }else if(response.getInt("volleyCallStatus")==2){
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            // The year list starts with a "Select Year.." placeholder and the date
                            // list does not. For example, labels A and B give a spinner of [Select
                            // Year.., A, B] and dates [dA, dB].
                            final List<String> questionPaperYearList = new ArrayList<>();
                            final List<String> quesPaperDate = new ArrayList<>();

                            questionPaperYearList.clear();

                            questionPaperYearList.add("Select Year..");

                            quesPaperDate.clear();

                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0 ; i < data.length() ; i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                // label is the text shown in the spinner; date is the value passed
                                // on, kept at the same index.
                                questionPaperYearList.add(jsonObject.getString("label"));
                                quesPaperDate.add(jsonObject.getString("date"));
                            }

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                            View view = getLayoutInflater().inflate(R.layout.dialog_year_qp, null);

                            final Spinner spnrYear = view.findViewById(R.id.spnrYear);

                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,questionPaperYearList);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spnrYear.setAdapter(arrayAdapter);

                            // AlertDialog closes itself after a button press, so when the
                            // placeholder is still selected the dialog is already gone and the
                            // user must tap the subject again to reopen it.
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The placeholder is detected by its text, so this string
                                        // must match the one added to the list above.
                                        if(spnrYear.getSelectedItem().toString().equals("Select Year..")){
                                            ShowSnackbar.basicSnackbar(llMain,getContext(),"No Year Selected..!");
                                        }else{

                                            Intent intent = new Intent(getContext(), QuestionPaperActivity.class);
                                            // The spinner has a leading placeholder that the date list lacks
                                            intent.putExtra("date",quesPaperDate.get(spnrYear.getSelectedItemPosition()-1));
                                            intent.putExtra("subjectName",subjectName);
                                            intent.putExtra("subjectId",subjectId);
                                            intent.putExtra("semister",semister);
                                            startActivity(intent);

                                        }
                                    } catch ( NullPointerException npe) {
                                        ShowSnackbar.basicSnackbar(llMain,getContext(),"Values not loaded");
                                    }
                                }
                            });

                            alertDialogBuilder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            alertDialogBuilder.setView(view);
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                        }else if(response.getInt("volleyCallStatus")==3) {

                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            // Here the date list gets its own placeholder at index 0, so it stays
                            // aligned with the year spinner and spinner positions index it
                            // directly. Picking the second real year (position 2) reads
                            // unitWiseQuesDate.get(2), that year's date.
                            final List<String> unitWiseQuesYearList = new ArrayList<>();
                            final List<String> unitWiseQuesDate = new ArrayList<>();
                            final List<String> unit = new ArrayList<>();

                            unitWiseQuesYearList.clear();

                            unitWiseQuesYearList.add("Select Year..");

                            unitWiseQuesDate.clear();

                            unitWiseQuesDate.add("Select Year..");

                            unit.clear();

                            unit.add("Select Unit..");

                            JSONArray data = response.getJSONArray("data");
                            // data must be an array of two arrays: index 0 holds the year entries
                            // and index 1 the unit entries. A shorter array throws JSONException,
                            // which the outer catch handles.
                            JSONArray yearArray = data.getJSONArray(0);
                            for (int i = 0 ; i < yearArray.length() ; i++) {
                                JSONObject jsonObject = yearArray.getJSONObject(i);
                                unitWiseQuesYearList.add(jsonObject.getString("label"));
                                unitWiseQuesDate.add(jsonObject.getString("date"));
                            }

                            JSONArray unitArray = data.getJSONArray(1);
                            for (int i = 0 ; i < unitArray.length() ; i++) {
                                JSONObject jsonObject = unitArray.getJSONObject(i);
                                // Entries whose unit_or_chapter_no reads as the text "null", after
                                // trimming and in any case, are skipped. The untrimmed value is
                                // what gets added.
                                if(!jsonObject.getString("unit_or_chapter_no").trim().equalsIgnoreCase("null"))
                                    unit.add(jsonObject.getString("unit_or_chapter_no"));
                            }

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                            View view = getLayoutInflater().inflate(R.layout.dialog_year_unitwise, null);

                            final Spinner spnrFrom = view.findViewById(R.id.spnrFrom);
                            final Spinner spnrTo = view.findViewById(R.id.spnrTo);
                            final Spinner spnrUnit = view.findViewById(R.id.spnrUnit);

                            // The From and To spinners get separate adapters over the same year
                            // list, so each keeps its own selection.
                            ArrayAdapter<String> arrayAdapterFrom = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,unitWiseQuesYearList);
                            arrayAdapterFrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spnrFrom.setAdapter(arrayAdapterFrom);

                            ArrayAdapter<String> arrayAdapterTo = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,unitWiseQuesYearList);
                            arrayAdapterTo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spnrTo.setAdapter(arrayAdapterTo);

                            ArrayAdapter<String> arrayAdapterUnit = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,unit);
                            arrayAdapterUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spnrUnit.setAdapter(arrayAdapterUnit);

                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {

                                        String from = spnrFrom.getSelectedItem().toString();
                                        String to = spnrTo.getSelectedItem().toString();
                                        String selectedUnit = spnrUnit.getSelectedItem().toString();

                                        // Checks run in the order From, To, Unit, and only the
                                        // first missing choice is reported.
                                        if(from.equals("Select Year..")){
                                            ShowSnackbar.basicSnackbar(llMain,getContext(),"From Year Not Selected");
                                        }else if(to.equals("Select Year..")){
                                            ShowSnackbar.basicSnackbar(llMain,getContext(),"To Year Not Selected");
                                        }else if(selectedUnit.equals("Select Unit..")){
                                            ShowSnackbar.basicSnackbar(llMain,getContext(),"Unit Not Selected");
                                        }else{
                                            Intent intent = new Intent(getContext(), UnitwiseQuestionsActivity.class);
                                            // Each date is read by its spinner's position in the
                                            // placeholder-aligned date list; the unit is sent as
                                            // the spinner's text.
                                            intent.putExtra("fromDate",unitWiseQuesDate.get(spnrFrom.getSelectedItemPosition()));
                                            intent.putExtra("toDate",unitWiseQuesDate.get(spnrTo.getSelectedItemPosition()));
                                            intent.putExtra("unit",spnrUnit.getSelectedItem().toString());
                                            intent.putExtra("subjectName",subjectName);
                                            intent.putExtra("subjectId",subjectId);
                                            intent.putExtra("semister",semister);
                                            startActivity(intent);
                                        }
                                    } catch ( NullPointerException npe) {
                                        ShowSnackbar.basicSnackbar(llMain,getContext(),"Values not loaded");
                                    }
                                }
                            });

                            alertDialogBuilder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            alertDialogBuilder.setView(view);

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }

                    }else{

                        // Dismissed on this path too, since the dialog is not cancelable and would
                        // otherwise stay on screen.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();


                        // The note appears only while no subjects are loaded. A failed year lookup
                        // after a successful subject load leaves the note hidden and shows only
                        // the snackbar.
                        if(subjectList.size()==0){
                            tvCNANote.setVisibility(View.VISIBLE);

                            if(page.trim().equalsIgnoreCase("syllabus")){
                                tvCNANote.setText("Syllabus not available.");
                            }else if(page.trim().equalsIgnoreCase("quespaper")){
                                tvCNANote.setText("Question Papers not available.");
                            }else if(page.trim().equalsIgnoreCase("unitwise")){
                                tvCNANote.setText("Unit Wise Questions Coming Soon...We constantly working on it.");
                            }

                        }else{
                            tvCNANote.setVisibility(View.GONE);
                        }

                        ShowSnackbar.failResponseSnackbar(llMain,getContext(),response.getString("msg"));

                    }

                }  catch (JSONException e){
                    // A body that fails to parse or lacks a status, volleyCallStatus or data key
                    // ends up here; the progress dialog is closed and a generic JSON snackbar is
                    // shown.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    ShowSnackbar.jsonSnackbar(llMain,getContext());
                }
            }

            // Network errors only close the progress dialog; no message is shown and the lists
            // keep their earlier contents.
            @Override
            public void notifyError(String requestType, VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        };
    }

    /**
     * Posts the ids, semester and page mode to getSubjects.php. For year 3 in syllabus mode the
     * body carries 'semId' : 6 and 'page' : 'syllabus'. Unlike the year requests, it sends page
     * and no subjectId.
     */
    private void getSubjects() {
        // Without a connection nothing is posted and the progress dialog is not shown; only the
        // no-internet snackbar appears.
        if(CheckNetwork.isInternetAvailable(getContext())){
            progressDialog.show();

            JSONObject sendObj = null;

            try {

                // page is wrapped in single quotes so it is parsed as a JSON string rather than a
                // bare token.
                sendObj = new JSONObject("{'uniId':"+prefManager.getUniversityId()+", 'deptId' : "+prefManager.getDepartmentId()+", 'collegeId' : "+prefManager.getCollegeId()+", 'semId' : "+semister+", 'page' : '"+page+"'}");


            } catch (JSONException e) {
                e.printStackTrace();
            }

            mVolleyService.postDataVolley("POSTCALL",getResources().getString(R.string.url)+"getSubjects.php",sendObj);
        }else{
            ShowSnackbar.noInternetSnackbar(llMain,getContext());
        }
    }
}
