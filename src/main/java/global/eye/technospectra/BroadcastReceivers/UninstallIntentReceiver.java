/*
 * Reacts to a package broadcast by reading its package-name array extra. When that array names
 * global.eye.technospectra, it starts a thread that polls the front activity and posts the stored
 * student id to updateUninstallStatus.php. The context and PrefManager are kept in fields because
 * the Volley callback reads them later, when the answer arrives. initVolleyCallback has to run
 * before the VolleyService is built, because the service is handed the callback field when it is
 * constructed.
 */
package global.eye.technospectra.BroadcastReceivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import global.eye.technospectra.R;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UninstallIntentReceiver extends BroadcastReceiver {

    Context context;
    PrefManager prefManager;
    IResult mResultCallback;
    VolleyService mVolleyService;

    @Override
    public void onReceive(Context context, Intent intent) {
        {
            this.context = context;
            prefManager = new PrefManager(context);
            Log.e("uninstall", "uninstall");
            // This toast shows on every broadcast this receiver gets, before any package check.
            Toast.makeText(context, "App Uninstalled " + prefManager.getStudentId(), Toast.LENGTH_SHORT).show();

            // Are we being notified about an uninstall?
            String[] packageNames = intent.getStringArrayExtra("android.intent.extra.PACKAGES");
            // If the extra is absent, the array is null and nothing more happens. Each matching
            // entry repeats the thread, the request and the toast.
            if (packageNames != null) {
                for (String packageName : packageNames) {
                    // The null check comes before equals, so a null entry in the array is skipped
                    // instead of throwing.
                    if (packageName != null && packageName.equals("global.eye.technospectra")) {
                        // Yep, we got uninstalled
                        new ListenActivities(context).start();
                        // Tells the back end; its success answer gives the callback's toast.
                        initVolleyCallback();
                        mVolleyService = new VolleyService(mResultCallback, context);
                        updateUninstallStatus();

                        Toast.makeText(context, "App Uninstalled " + prefManager.getStudentId(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    void initVolleyCallback() {

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    // A missing or non-boolean "status" throws JSONException, which the empty
                    // catch swallows, so no toast is shown.
                    if (response.getBoolean("status")) {
                        Toast.makeText(context, "App Uninstalled " + prefManager.getStudentId(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
            }
        };
    }

    private void updateUninstallStatus() {
        JSONObject sendObj = null;
        try {
            // The body is built as text with single quotes, which org.json's parser accepts. The
            // student id goes in unquoted. If parsing fails, sendObj stays null and is still
            // posted.
            sendObj = new JSONObject("{'studId':" + prefManager.getStudentId() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is the url string resource with the script name appended.
        mVolleyService.postDataVolley("POSTCALL", context.getString(R.string.url) + "updateUninstallStatus.php", sendObj);
    }

    class ListenActivities extends Thread {

        boolean exit = false;
        ActivityManager am = null;
        Context context = null;

        public ListenActivities(Context con) {
            context = con;
            // The ActivityManager is fetched once, on the caller's thread, and reused on every
            // pass of the loop.
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        @Override
        public void run() {

            // Preparing a Looper lets this background thread create the toast shown when the
            // uninstaller appears.
            Looper.prepare();

            // Poll the top activity until the uninstaller or the app settings screen shows up
            while (!exit) {
                // Only the first entry, the task in front, is read. An empty list, as when none of
                // this app's tasks runs, is read again on the next pass.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
                if (taskInfo.isEmpty()) continue;

                String activityName = taskInfo.get(0).topActivity.getClassName();
                Log.d("topActivity", "CURRENT Activity ::"
                        + activityName);
                // Both checks compare the full class name exactly. Any other front activity keeps
                // the loop running.
                if (activityName.equals("com.android.packageinstaller.UninstallerActivity")) {

                    //User has clicked on the Uninstall button
                    exit = true;
                    Toast.makeText(context, "Done with preuninstallation tasks... Exiting Now", Toast.LENGTH_SHORT).show();
                } else if (activityName.equals("com.android.settings.ManageApplications")) {
                    //User has cancelled the uninstallation process
                    exit = true;
                }

            }

            // This runs the thread's message queue, which the toast needs. It returns only when
            // that looper is quit, so the thread stays alive after polling stops.
            Looper.loop();
        }

    }
}
