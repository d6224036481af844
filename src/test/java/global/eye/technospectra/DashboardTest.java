/*
 * Opens the dashboard with the preferences the pickers store and checks each tile and menu item.
 * setUp fills LINKS with nine distinct URLs and stores them under the settings the link tiles
 * read, so each tile's Custom Tab intent can be matched to LINKS by index. Other tests check that
 * the first-run tour bubble shows once, and cover tiles whose stored value is empty, " NULL " or a
 * department id of 0.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import global.eye.technospectra.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard after the pickers stored a university, college, department and year. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The order matches LINKS, since tile i must open LINKS[i], so the two arrays must change
     * together.
     */
    static final int[] LINK_TILES = {R.id.cvNptel, R.id.cvVirtualLab, R.id.cvDeptForum, R.id.cvAptiTest,
            R.id.cvConfAlert, R.id.cvResult, R.id.cvHallTicket, R.id.cvUniForum, R.id.cvInternship};
    static final String[] LINKS = new String[9];

    PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // Distinct URLs make a tile that opened the wrong link fail the equality check.
        for (int i = 0; i < LINKS.length; i++) LINKS[i] = "https://link" + i + ".example/";
        // what SelectUnivActivity.setUniDetails, CollegeAdapter and SelectDeptAndYearActivity store
        prefs.setUniversityId(1);
        prefs.setUniversityType(3);
        prefs.setNpetlUrl(LINKS[0]);
        prefs.setVirtualLabUrl(LINKS[1]);
        prefs.setAptiTestUrl(LINKS[3]);
        prefs.setConfAlertUrl(LINKS[4]);
        prefs.setUniversityResultUrl(LINKS[5]);
        prefs.setUniversityHallTicketUrl(LINKS[6]);
        prefs.setUnivForumUrl(LINKS[7]);
        prefs.setInternshipUrl(LINKS[8]);
        prefs.setCollegeId(101);
        prefs.setRegionId(1);
        prefs.setDepartmentId(11);
        // The department forum URL is stored with the department, but it sits at index 2 to line
        // up with cvDeptForum.
        prefs.setDeptForumUrl(LINKS[2]);
        prefs.setSelectedYear(1);
    }

    static DashboardActivity open() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** The tour bubble laid over the activity's content, or null. */
    static ViewGroup bubble(DashboardActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view holds the layout as its first child, and any later child is taken to be
        // the bubble.
        return content.getChildCount() > 1 ? (ViewGroup) content.getChildAt(content.getChildCount() - 1) : null;
    }

    static String title(ViewGroup bubble) {
        return ((TextView) ((ViewGroup) bubble.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void tilesAndMenuOpenTheirScreens() {
        DashboardActivity activity = open();
        ViewGroup bubble = bubble(activity);
        // The tour starts at NPTEL, and clicking the bubble's second child moves it on to Notice
        // Board.
        assertEquals("NPTEL", title(bubble));
        ((ViewGroup) bubble.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("Notice Board", title(bubble(activity)));

        for (int i = 0; i < LINK_TILES.length; i++) {
            activity.findViewById(LINK_TILES[i]).performClick();
            Intent tab = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals(LINKS[i], tab.getDataString());
            // EXTRA_SESSION marks a Custom Tab rather than a plain browser intent.
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        }
        int[] tiles = {R.id.cvSyllabus, R.id.cvQuestionPaper, R.id.cvUnitwiseQues, R.id.cvNoticeBoard,
                R.id.cvPhotocophy, R.id.cvEngCorner, R.id.menuNotifications, R.id.menuPhotoNotes, R.id.menuAboutUni};
        Class<?>[] screens = {SubjectActivity.class, SubjectActivity.class, SubjectActivity.class,
                NoticeBoardActivity.class, PhotocopyDesc.class, AdvertisementActivity.class,
                NotificationActivity.class, GalleryActivity.class, AboutUniActivity.class};
        String[] pages = {"syllabus", "quespaper", "unitwise"};
        for (int i = 0; i < tiles.length; i++) {
            // The first six entries are tiles clicked as views, and the last three are menu items
            // clicked through the shadow.
            if (i < 6) activity.findViewById(tiles[i]).performClick();
            else shadowOf(activity).clickMenuItem(tiles[i]);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the three subject tiles pass page, each with a different value to the same
            // SubjectActivity, and the rest carry none.
            assertEquals(i < 3 ? pages[i] : null, next.getStringExtra("page"));
        }
    }

    @Test
    public void tourShowsOnlyTheFirstTime() {
        assertEquals("NPTEL", title(bubble(open())));
        // The first open records the tour as seen, so a second dashboard shows no bubble.
        assertNull(bubble(open()));
    }

    @Test
    public void tilesWithoutTheirStoredValue() {
        prefs.setNpetlUrl("");
        // An empty URL and " NULL " with spaces both count as no link and give the same toast.
        prefs.setUniversityResultUrl(" NULL ");
        // Department 0 makes the three subject tiles show a dialog instead of opening a screen.
        prefs.setDepartmentId(0);
        DashboardActivity activity = open();
        for (int tile : new int[] {R.id.cvNptel, R.id.cvResult}) {
            // Resetting before each click makes the check read this click's toast.
            ShadowToast.reset();
            activity.findViewById(tile).performClick();
            assertEquals("Link Unavailable", ShadowToast.getTextOfLatestToast());
        }
        for (int tile : new int[] {R.id.cvSyllabus, R.id.cvQuestionPaper, R.id.cvUnitwiseQues}) {
            activity.findViewById(tile).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(hasText(dialog.getWindow().getDecorView(), "Department not available"));
            dialog.dismiss();
        }
        // No tile in this test started any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * This searches the view tree depth-first for a TextView whose text equals the given text
     * exactly.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
