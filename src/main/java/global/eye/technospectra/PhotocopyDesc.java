/*
 * Shows a university's photocopy description as HTML in a WebView, and opens the university's
 * photocopy link in a Custom Tab when the proceed button is tapped. onCreate wires the button and
 * toolbar, then builds PrefManager, a non-cancelable progress dialog and a VolleyService holding
 * the callback from initVolleyCallback, and finally calls loadData. loadData posts the university
 * id to getPhotocopyDesc.php and shows the dialog. The IResult callback always dismisses the
 * dialog, then either renders the description or reports the failure in a snackbar anchored to
 * llMain.
 */
package global.eye.technospectra;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;

import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.ShowSnackbar;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotocopyDesc extends AppCompatActivity {

    WebView photocopyDesc;
    PrefManager prefManager;
    VolleyService mVolleyService;
    IResult mResultCallback;
    ProgressDialog progressDialog;
    /**
     * Starts empty and is read again from PrefManager on every tap, so a newly stored link is
     * picked up without recreating the screen.
     */
    String photocopyURL = "";
    Button proceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super. onCreate(savedInstanceState);
        setContentView(R.layout.activity_photocopy_desc);

        photocopyDesc = findViewById(R.id.photocopyDesc);
        proceed = findViewById(R.id.proceed);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prefManager is assigned further down in onCreate, but a tap can only arrive
                // after onCreate returns, so it is set by then.
                photocopyURL = prefManager.getUniversityPhotocopyUrl();

                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(PhotocopyDesc.this, R.color.colorPrimary));

                final CustomTabsIntent customTabsIntent = builder
                        .setShowTitle(true)
                        .build();

                // Pinning the intent to Chrome makes launchUrl throw ActivityNotFoundException
                // when that package is absent, which sends control to the catch block.
                customTabsIntent.intent.setPackage("com.android.chrome");


                try {
                    customTabsIntent.launchUrl(PhotocopyDesc.this, Uri.parse(photocopyURL));
                } catch (ActivityNotFoundException e) {

                    // Chrome browser presumably not installed so allow user to choose instead
                    customTabsIntent.intent
                            .setPackage(null);
                    customTabsIntent.launchUrl(PhotocopyDesc.this, Uri.parse(photocopyURL));
                }
            }
        });

        Toolbar toolbar = findViewById(R.id.photocopyToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photocopy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initVolleyCallback must run before the VolleyService is built, because the service
        // receives mResultCallback at construction and would otherwise get null.
        prefManager = new PrefManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading..");
        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback, this);

        loadData();
    }

    private void loadData(){

        // When offline, no request is sent and the dialog is never shown, so the page keeps its
        // layout content.
        if (CheckNetwork.isInternetAvailable(this)) { //returns true if internet available
            JSONObject sendObjPhotocopy = null;
            try {
                // The body is built as text, e.g. a university id of 7 gives {"uniId":7}; if
                // parsing fails, sendObjPhotocopy stays null and is posted as is.
                sendObjPhotocopy = new JSONObject("{" +
                        "\"uniId\":"+prefManager.getUniversityId() +
                        "}");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!progressDialog.isShowing()){
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
            // The request type "POSTCALL" comes back to the callback, which does not look at it.
            mVolleyService.postDataVolley("POSTCALL",getString(R.string.url)+"getPhotocopyDesc.php", sendObjPhotocopy);
        }else{
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), this);
        }
    }

    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,JSONObject response) {
                try {
                    // A response without a "status" key throws JSONException and ends in the JSON
                    // error snackbar below.
                    boolean status = response.getBoolean("status");
                    if (status) {
                        // Any answer closes the dialog; only volleyCallStatus 1 updates the page.
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        int volleyStatus = response.getInt("volleyCallStatus");
                        if (volleyStatus == 1) {
                            JSONArray data = response.getJSONArray("data");
                            // Each row replaces the WebView content, so with several rows the last
                            // one is what stays shown; an empty array leaves the page unchanged.
                            for (int i=0;i<data.length();i++){
                                JSONObject allData = data.getJSONObject(i);

                                String photocopy = allData.getString("photo_copy_description");
                                // With a null base URL the HTML loads as about:blank, so relative
                                // links or images in it have no server to resolve against.
                                photocopyDesc.loadDataWithBaseURL(null, photocopy, "text/html; charset=utf-8", "UTF-8", null);
                            }
                        }
                    }else{
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // The server's own message is shown to the user.
                        String msg = response.getString("msg");
                        ShowSnackbar.failResponseSnackbar(findViewById(R.id.llMain), PhotocopyDesc.this,msg);
                    }
                } catch (JSONException e) {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), PhotocopyDesc.this);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Network or HTTP failures end here; the dialog is closed so the user is not left
                // blocked.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), PhotocopyDesc.this);
            }
        };
    }
}
