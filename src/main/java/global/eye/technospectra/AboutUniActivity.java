/*
 * Shows one university's name, HTML description and banner image, fetched from the server once
 * when the screen opens. onCreate sets up the progress dialog, toolbar and views. It then builds
 * the result callback with initVolleyCallback, hands that callback to a VolleyService, and calls
 * loadData, which posts the stored university id. The answer comes back through notifySuccess or
 * notifyError on the callback. Both hide the dialog and then either fill the views or show a
 * snackbar.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.ShowSnackbar;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUniActivity extends AppCompatActivity {

    PrefManager prefManager;
    ProgressDialog progressDialog;

    VolleyService mVolleyService;
    IResult mResultCallback;

    TextView tvUniversityName;
    WebView wvUniversityDescription;
    ImageView imgUniversity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_uni);

        prefManager = new PrefManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title comes from the stored university name, so it shows before the server answers;
        // setSupportActionBar on the line before is what makes getSupportActionBar return this
        // toolbar.
        getSupportActionBar().setTitle(prefManager.getUniversityName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // initVolleyCallback must run first: VolleyService receives the mResultCallback reference
        // when it is built, and that field would still be null otherwise.
        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback,this);

        tvUniversityName = findViewById(R.id.tvUniversityName);
        wvUniversityDescription = findViewById(R.id.wvUniversityDescription);
        // The description arrives as an HTML string and is loaded with an explicit UTF-8 charset
        // in notifySuccess; JavaScript is turned on for that content.
        wvUniversityDescription.getSettings().setJavaScriptEnabled(true);
        wvUniversityDescription.getSettings().setDefaultTextEncodingName("utf-8");
        imgUniversity = findViewById(R.id.imgUniversity);

        // loadData runs last because the callback writes into the views found above.
        loadData();
    }

    private void loadData() {
        if (CheckNetwork.isInternetAvailable(AboutUniActivity.this)) //returns true if internet available
        {
            JSONObject sendObj = null;
            try {
                // The body is built by string concatenation, which org.json accepts with single
                // quotes; for university id 7 it is {"uniId":7}. If parsing fails, the stack trace
                // is printed and sendObj stays null but is still posted.
                sendObj = new JSONObject("{'uniId':" + prefManager.getUniversityId() +  "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The dialog cannot be cancelled, so the screen waits until one of the callback paths
            // dismisses it.
            if (!progressDialog.isShowing()) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
            // The endpoint is the url string resource plus getAboutUniversity.php; the callback
            // does not look at the "POSTCALL" request type.
            mVolleyService.postDataVolley("POSTCALL",getString(R.string.url) + "getAboutUniversity.php",sendObj);
        }
        else
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.rootview), AboutUniActivity.this);
    }

    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,JSONObject response) {
                try {
                    Log.e("AboutUniActivity", response.toString());
                    // Every answer dismisses the dialog. The screen is filled only when status is
                    // true and volleyCallStatus is 1.
                    if(response.getBoolean("status")) {
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        if(response.getInt("volleyCallStatus") == 1){
                            JSONArray jsa = response.getJSONArray("data");
                            // Only the first element of data is used; an empty array throws
                            // JSONException, which the catch turns into the JSON snackbar.
                            JSONObject details = jsa.getJSONObject(0);

                            tvUniversityName.setText(details.getString("name"));
                            // A null base URL and history URL are passed, so the HTML is rendered
                            // straight from the string.
                            wvUniversityDescription.loadDataWithBaseURL(null, details.getString("about"),"text/html; charset=utf-8", "UTF-8", null);
                            // The banner URL is the server_file_path resource followed by the
                            // relative path from the answer.
                            Glide.with(AboutUniActivity.this).load(getString(R.string.server_file_path) + details.getString("path_banner_image")).into(imgUniversity);
                        }
                    }
                    else {
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        // A false status shows the server's msg text; if msg is missing, the catch
                        // below handles it.
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.rootview), AboutUniActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.rootview), AboutUniActivity.this);
                }
            }
            @Override
            public void notifyError(String requestType,VolleyError error) {
                // Network and HTTP failures arrive here and only show a generic snackbar, leaving
                // the views empty.
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                ShowSnackbar.volleySnackbar(findViewById(R.id.rootview), AboutUniActivity.this);
            }
        };
    }

}
