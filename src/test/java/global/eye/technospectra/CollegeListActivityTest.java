/*
 * Opens the college list with the university, type and district that the university picker would
 * store, then checks the names shown and what a tap stores. rows lays the RecyclerView out at a
 * fixed 1080x1920 so that each adapter position has a bound holder, and names reads their texts. A
 * tap opens the department and year picker. Search is checked for case-insensitive narrowing and
 * for restoring the full list when cleared.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The colleges of a university and district, searchable, or the institutes of a type. */
@RunWith(RobolectricTestRunner.class)
public class CollegeListActivityTest {

    PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
    }

    /** Starts the list as SelectUnivActivity leaves it: a university id (0 for types 1 and 2), type and district. */
    CollegeListActivity open(int uniId, int uniType, int districtId) {
        // These are stored before building so the activity sees them when it is created.
        prefs.setUniversityId(uniId);
        prefs.setUniversityType(uniType);
        prefs.setDistrictId(districtId);
        CollegeListActivity activity = Robolectric.buildActivity(CollegeListActivity.class).setup().get();
        // Items arrive after the server answers, so the test waits for at least one row.
        Ui.waitFor("colleges", () -> activity.adapter.getItemCount() > 0);
        return activity;
    }

    /** The row views on screen, in order. */
    static List<TextView> rows(CollegeListActivity activity) {
        RecyclerView rv = activity.rvColleges;
        // Without a forced measure and layout, no holders are bound and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<TextView> rows = new ArrayList<>();
        // This assumes every item fits on the 1920-pixel screen, since an off-screen position
        // would have no holder.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvClgName));
        }
        return rows;
    }

    static List<String> names(CollegeListActivity activity) {
        List<String> names = new ArrayList<>();
        for (TextView row : rows(activity)) names.add(row.getText().toString());
        return names;
    }

    static void assertOpensDeptAndYear(CollegeListActivity activity) {
        assertEquals(SelectDeptAndYearActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collegeOfUniversityAndDistrictIsStored() {
        CollegeListActivity activity = open(1, 3, 1);
        // University 1 with district 1 yields two colleges, in server order.
        assertEquals(Arrays.asList("Riverton Institute of Engineering", "Sunrise College of Engineering"), names(activity));

        rows(activity).get(1).performClick();

        assertOpensDeptAndYear(activity);
        // A college tap writes its id to both collegeId and collegeId1, along with the region, the
        // logo path and an active state of 0.
        assertEquals(102, prefs.getCollegeId());
        assertEquals(102, prefs.getCollegeId1());
        assertEquals("Sunrise College of Engineering", prefs.getCollegeName());
        assertEquals(1, prefs.getRegionId());
        assertEquals("images/logo_college.png", prefs.getLogoPath());
        assertEquals(0, prefs.getActiveState());
    }

    @Test
    public void searchNarrowsTheRowsAndClearingRestoresThem() {
        CollegeListActivity activity = open(1, 3, 1);
        EditText search = activity.findViewById(R.id.etSearch);
        // a tap between a filter pass and the next layout selects nothing
        TextView first = rows(activity).get(0);
        // Calling notifyDataSetChanged without a following layout leaves the row in that
        // in-between state.
        activity.adapter.notifyDataSetChanged();
        first.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Mixed case still matches, so the filter ignores case.
        search.setText("sunRISE");
        waitForRows(activity, "Sunrise College of Engineering");
        rows(activity).get(0).performClick();
        // After filtering, row 0 is Sunrise, and the stored id 102 shows that the tap used the
        // filtered list, not the original order.
        assertEquals(102, prefs.getCollegeId());

        search.setText("RIVERTON");
        waitForRows(activity, "Riverton Institute of Engineering");
        // An empty query brings back both colleges in their first order.
        search.setText("");
        waitForRows(activity, "Riverton Institute of Engineering", "Sunrise College of Engineering");
    }

    /** The search filters on the Filter's own thread: waits until the rows read names. */
    static void waitForRows(CollegeListActivity activity, String... names) {
        Ui.waitFor("rows " + Arrays.toString(names), () -> names(activity).equals(Arrays.asList(names)));
    }

    @Test
    public void instituteOfGovernmentTypeIsStored() {
        // Type 1 with no university or district lists institutes, and a tap stores the chosen one
        // as the university.
        CollegeListActivity activity = open(0, 1, 0);
        assertEquals(Arrays.asList("Government College of Engineering, Riverton", "Autonomous Institute of Technology, Eastfield"),
                names(activity));

        rows(activity).get(0).performClick();

        assertOpensDeptAndYear(activity);
        assertEquals(11, prefs.getUniversityId());
        assertEquals(1, prefs.getUniversityType());
        assertEquals("Government College of Engineering, Riverton", prefs.getUniversityName());
        assertEquals("https://gcer.example/results", prefs.getUniversityResultUrl());
        assertEquals("https://forum.example/gcer", prefs.getUnivForumUrl());
        // The college id stays 0 because an institute is stored as a university, not as a college.
        assertEquals(0, prefs.getCollegeId());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("EASTfield");
        waitForRows(activity, "Autonomous Institute of Technology, Eastfield");
        rows(activity).get(0).performClick();
        assertOpensDeptAndYear(activity);
        assertEquals(12, prefs.getUniversityId());
    }
}
