package global.eye.technospectra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.database.NoteGroup;
import global.eye.technospectra.database.NoteImages;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: Volley and Glide answer on real threads and deliver on the main looper. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Text of the newest Snackbar shown over the activity, or null when none is. */
    public static String snackbar(Activity activity) {
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        String text = view.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = snackbar(((ViewGroup) view).getChildAt(i));
            if (inner != null) text = inner;
        }
        return text;
    }

    /** Stores a photo-note group (desc may be null) and returns its id. */
    public static int noteGroup(String title, String desc) {
        NoteGroup group = new NoteGroup();
        group.setTitle(title);
        group.setDesc(desc);
        return (int) new DatabaseHelper(RuntimeEnvironment.getApplication()).insertGroup(group);
    }

    /** A photo-note image row of group headId. */
    public static NoteImages noteImage(int headId, int srId, String path) {
        NoteImages ni = new NoteImages();
        ni.setHeadId(headId);
        ni.setId(srId);
        ni.setImgPath(path);
        return ni;
    }
}
