/*
 * Drives the launcher screen SelectUnivActivity against the local test back end. It opens the
 * university and district list dialogs, taps their rows and presses Next, then checks the
 * CollegeListActivity intent and what PrefManager holds afterwards. setUp starts BackEnd before it
 * builds the activity and waits for the progress dialog to close, so each test begins with the
 * university list loaded. listed and pick read and tap whichever list dialog is newest. submit
 * fills the "not available" form, and two tests check either what BackEnd recorded or that it
 * recorded nothing.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import global.eye.technospectra.utils.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's university and district pickers, and its "not available" form. */
@RunWith(RobolectricTestRunner.class)
public class SelectUnivActivityTest {

    /**
     * A fresh activity for each test, built in setUp and shared with pick and submit.
     */
    SelectUnivActivity activity;

    @Before
    public void setUp() throws Exception {
        // The back end must be running before the activity is built, because the wait below ends
        // only when the activity's progress dialog closes.
        BackEnd.start();
        activity = Robolectric.buildActivity(SelectUnivActivity.class).setup().get();
        // waitFor idles the main looper each round, so the university response posted from a
        // worker thread gets delivered and closes the dialog.
        Ui.waitFor("universities", () -> !activity.progressDialog.isShowing());
    }

    /** The names the latest list dialog shows. */
    static List<String> listed() {
        // getLatestDialog returns the newest dialog shown, so listed is only meaningful right
        // after the click that opened a list.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView and cast to TextView, so the
            // adapter's rows must be bare TextViews.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    /** Taps the row of the latest list dialog that shows name. */
    void pick(String name) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The name must be among the listed rows, or indexOf gives -1.
        int i = listed().indexOf(name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // The wait covers any progress dialog the pick raised, such as the district request after
        // a university is chosen; if no dialog shows, the condition already holds.
        Ui.waitFor("districts", () -> !activity.progressDialog.isShowing());
    }

    @Test
    public void universityAndDistrictOpenCollegeList() {
        // Both tvUni and imgUniArrow open the university list (the next test uses the arrow), and
        // the same holds for tvDistrict and imgDistArrow.
        activity.findViewById(R.id.tvUni).performClick();
        assertEquals(Arrays.asList("North State Technological University", "Coastal University of Engineering",
                "Government/Autonomous Engineering", "Government/Autonomous Polytechnic"), listed());
        pick("Coastal University of Engineering");

        activity.findViewById(R.id.imgDistArrow).performClick();
        // The district list depends on the university picked: Coastal gives Riverton and Lakeside,
        // while the government engineering entry gives Riverton and Eastfield.
        assertEquals(Arrays.asList("Riverton", "Lakeside"), listed());
        pick("Lakeside");
        activity.findViewById(R.id.imgNext).performClick();

        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeListActivity.class.getName(), next.getComponent().getClassName());
        PrefManager prefs = new PrefManager(activity);
        // Lakeside is the second row, yet its district id is 3, so ids travel with the listed data
        // rather than coming from row positions.
        assertEquals(2, prefs.getUniversityId());
        assertEquals(3, prefs.getUniversityType());
        assertEquals("Coastal University of Engineering", prefs.getUniversityName());
        assertEquals("https://cue.example/results", prefs.getUniversityResultUrl());
        assertEquals(3, prefs.getDistrictId());
    }

    @Test
    public void governmentEntryListsItsDistrictsAndGoesOnWithoutOne() {
        activity.findViewById(R.id.imgUniArrow).performClick();
        pick("Government/Autonomous Engineering");

        activity.findViewById(R.id.tvDistrict).performClick();
        assertEquals(Arrays.asList("Riverton", "Eastfield"), listed());
        // Next is pressed without choosing a district, and for this entry the screen still moves
        // on.
        activity.findViewById(R.id.imgNext).performClick();

        assertEquals(CollegeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The government engineering entry stores type 1, where Coastal stored 3.
        assertEquals(1, new PrefManager(activity).getUniversityType());
    }

    @Test
    public void nextWithoutUniversityOrDistrictAsksForIt() {
        // With nothing chosen, the university message comes first.
        activity.findViewById(R.id.imgNext).performClick();
        Ui.waitFor("snackbar", () -> Ui.snackbar(activity) != null);
        assertEquals("Please select university..!", Ui.snackbar(activity));

        activity.findViewById(R.id.tvUni).performClick();
        pick("North State Technological University");
        activity.findViewById(R.id.imgNext).performClick();
        // The earlier snackbar text is still on screen, so the wait polls until the district
        // message replaces it.
        Ui.waitFor("snackbar", () -> "Please select district..!".equals(Ui.snackbar(activity)));
        // Neither refused Next started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the "not available" dialog, fills it and taps Submit. */
    Dialog submit(String uniName) {
        activity.findViewById(R.id.tvUniNotAvailable).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etUniName)).setText(uniName);
        ((EditText) dialog.findViewById(R.id.etDistName)).setText("Northgate");
        ((EditText) dialog.findViewById(R.id.edtClgName)).setText("Northgate College of Engineering");
        ((EditText) dialog.findViewById(R.id.edtClgAddress)).setText("1 College Road, Northgate");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive click is dispatched; idling runs the work it posted, so the dialog's shown
        // state is settled when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void notAvailableFormIsStored() throws Exception {
        // A form with a university name is accepted and the dialog closes.
        assertFalse(submit("Northern Hills University").isShowing());

        Ui.waitFor("snackbar", () -> Ui.snackbar(activity) != null);
        assertEquals("Your request for University submitted successfully..!", Ui.snackbar(activity));
        JSONArray stored = BackEnd.submissions();
        // The newest record is this submission; "endpoint" names the script it went to.
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals("saveUniClgNotAvailableData.php", last.getString("endpoint"));
        assertEquals("Northern Hills University", last.getString("uniName"));
        assertEquals("Northgate", last.getString("districtName"));
        assertEquals("Northgate College of Engineering", last.getString("collegeName"));
        assertEquals("1 College Road, Northgate", last.getString("clgAddress"));
    }

    @Test
    public void emptyUniversityNameIsRefused() throws Exception {
        // The count taken beforehand shows later that no request was recorded.
        int before = BackEnd.submissions().length();
        Dialog dialog = submit("");
        // the form stays open with what was typed
        assertTrue(dialog.isShowing());
        assertEquals("Northgate", ((EditText) dialog.findViewById(R.id.etDistName)).getText().toString());

        Ui.waitFor("snackbar", () -> Ui.snackbar(activity) != null);
        assertEquals("Please enter University Name..!", Ui.snackbar(activity));
        // No progress dialog is showing, which means the form was refused before any request was
        // sent.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(before, BackEnd.submissions().length());
    }
}
