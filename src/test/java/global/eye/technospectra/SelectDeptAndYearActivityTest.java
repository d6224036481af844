/*
 * Runs the department and year screen against the test back end, with university, type and college
 * already in preferences, then checks the spinner contents, the choices saved to PrefManager and
 * the move to the dashboard. setUp treats the closing of the screen's progress dialog as the sign
 * that departments have loaded.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import global.eye.technospectra.utils.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Department and year of the stored college, then the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SelectDeptAndYearActivityTest {

    /**
     * Opened on the same application as the screen, so the values it saves can be read back here.
     */
    PrefManager prefs;
    SelectDeptAndYearActivity activity;

    /** Starts the screen as CollegeAdapter leaves it after a tap on college 101 of university 1. */
    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.setUniversityId(1);
        prefs.setUniversityType(3);
        prefs.setCollegeId(101);
        activity = Robolectric.buildActivity(SelectDeptAndYearActivity.class).setup().get();
        Ui.waitFor("departments", () -> !activity.progressDialog.isShowing());
    }

    static List<String> shown(Spinner spinner) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Labels are read through getView, so the test compares the text the user sees.
            labels.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        return labels;
    }

    @Test
    public void departmentAndYearOpenDashboard() {
        Spinner dept = activity.findViewById(R.id.spnrDept);
        Spinner year = activity.findViewById(R.id.spnrYear);
        // Position 0 is a prompt, not a department.
        assertEquals(Arrays.asList("Select Department", "Computer Engineering", "Mechanical Engineering"), shown(dept));
        assertEquals(Arrays.asList("First Year", "Second Year", "Third Year", "Fourth Year"), shown(year));

        // Department index 1 is Computer Engineering, and year index 2, Third Year, is saved as 3,
        // one more than the index.
        dept.setSelection(1);
        year.setSelection(2);
        activity.findViewById(R.id.btnNext).performClick();

        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The ids, name and forum URL are those of the chosen department as returned by the back
        // end.
        assertEquals(11, prefs.getDepartmentId());
        assertEquals(1, prefs.getBorrowedDeptId());
        assertEquals("Computer Engineering", prefs.getDepartmentName());
        assertEquals("https://forum.example/rie/computer", prefs.getDeptForumUrl());
        assertEquals(3, prefs.getSelectedYear());
    }

    @Test
    public void nextWithoutDepartmentStays() {
        // With the prompt still selected, next shows a snackbar and starts nothing.
        activity.findViewById(R.id.btnNext).performClick();

        Ui.waitFor("snackbar", () -> Ui.snackbar(activity) != null);
        assertEquals("Please select department..!", Ui.snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
