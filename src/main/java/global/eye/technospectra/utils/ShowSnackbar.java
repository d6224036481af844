package global.eye.technospectra.utils;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short Snackbar messages on the given view: a given text, or the fixed texts for no internet,
 * an unreadable answer and a failed request.
 */
public class ShowSnackbar {

    public static void basicSnackbar(View view, Context context, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the "msg" the server sent with status false.
     */
    public static void failResponseSnackbar(View view, Context context, String msg) {
        basicSnackbar(view, context, msg);
    }

    public static void noInternetSnackbar(View view, Context context) {
        basicSnackbar(view, context, "No Internet Connection..!");
    }

    public static void jsonSnackbar(View view, Context context) {
        basicSnackbar(view, context, "Something went wrong..!");
    }

    public static void volleySnackbar(View view, Context context) {
        basicSnackbar(view, context, "Server not responding..!");
    }
}
