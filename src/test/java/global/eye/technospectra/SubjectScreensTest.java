/*
 * Opens SubjectActivity in its three modes, chosen by the "page" extra: "syllabus", "quespaper" or
 * "unitwise". It reads each semester tab's subject list and taps subjects, answering the year and
 * unit dialogs those taps raise. It then builds the screen each started intent names and checks
 * what that screen downloads and shows. setUp stores the university, college, department and year
 * ids in PrefManager that the subject request depends on. Then tab, tapForDialog and ok wait on
 * the main looper for back-end answers and dialogs, in that order.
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
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import global.eye.technospectra.utils.PDFRemoteViewPager;
import global.eye.technospectra.utils.PrefManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The subject tabs behind the Syllabus, Question Paper and Unit-wise tiles, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SubjectScreensTest {
    /**
     * Stored before each test so that SubjectActivity reads these ids when it starts.
     */
    PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        // what SelectUnivActivity.setUniDetails, CollegeAdapter and SelectDeptAndYearActivity store
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // With year 1 the tabs are Semester 1 and 2; semesterWithoutSubjectsSaysSo switches to
        // year 2, where the second tab has no subjects.
        prefs.setUniversityId(1);
        prefs.setCollegeId(101);
        prefs.setDepartmentId(11);
        prefs.setSelectedYear(1);
    }

    /**
     * The page extra decides which screen a subject tap leads to.
     */
    static SubjectActivity subjects(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class).putExtra("page", page);
        return Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
    }

    /** The subject list of tab 0 (odd semester) or 1 (even) once getSubjects.php has answered. */
    static ListView tab(SubjectActivity activity, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment, so the lookup succeeds once the pager has added that page.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        Ui.waitFor("tab", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View page = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ListView lv = page.findViewById(R.id.lvSubjects);
        // Either an adapter or a shown "not available" note ends the wait, so items must not be
        // called on an empty tab, whose adapter may still be null.
        Ui.waitFor("subjects", () -> lv.getAdapter() != null || page.findViewById(R.id.tvCNANote).isShown());
        return lv;
    }

    static List<Object> items(ListView lv) {
        List<Object> items = new ArrayList<>();
        // getItem returns objects that are compared with lists of names, so the adapter's items
        // equal the subject name strings.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) items.add(lv.getAdapter().getItem(i));
        return items;
    }

    /** Taps a subject and waits for the dialog its years request brings. */
    static AlertDialog tapForDialog(ListView lv, int position) {
        // The previous dialog is remembered so that only a new dialog ends the wait; one that is
        // not an androidx AlertDialog does not.
        Dialog before = ShadowDialog.getLatestDialog();
        // A null view is enough here because the subject click uses only the position.
        lv.performItemClick(null, position, position);
        Ui.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Ok: the dialog hands the click to its listener through the main looper. */
    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button posts the click to its listener, so idling is needed before the outcome
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean snackbarSays(SubjectActivity activity, String text) {
        return text.equals(Ui.snackbar(activity));
    }

    static Intent started(SubjectActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void syllabusOfASubject() {
        SubjectActivity activity = subjects("syllabus");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Semester 1", tabs.getTabAt(0).getText().toString());
        assertEquals("Semester 2", tabs.getTabAt(1).getText().toString());
        // Tab 1 is read first, so the second semester's subjects load without depending on tab 0.
        assertEquals(List.of("Engineering Mathematics II", "Programming in C"), items(tab(activity, 1)));
        ListView odd = tab(activity, 0);
        assertEquals(List.of("Engineering Mathematics I", "Engineering Physics", "Basic Electrical Engineering"), items(odd));

        // Row 1 is Engineering Physics, and the syllabus page loaded next opens with that heading.
        odd.performItemClick(null, 1, 1);
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class, started(activity)).setup().get();
        WebView wv = syllabus.findViewById(R.id.wvSyllabus);
        // ShadowWebView keeps the last loadDataWithBaseURL call, which stays null until the
        // syllabus answer has been loaded.
        Ui.waitFor("syllabus", () -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.startsWith("<h3>Engineering Physics</h3>"));
    }

    @Test
    public void semesterWithoutSubjectsSaysSo() {
        prefs.setSelectedYear(2);
        SubjectActivity activity = subjects("syllabus");
        assertEquals(List.of("Data Structures"), items(tab(activity, 0)));
        // The note sits on the same page as the list, so it is found through the list's parent.
        TextView note = ((View) tab(activity, 1).getParent()).findViewById(R.id.tvCNANote);
        assertEquals("Syllabus not available.", note.getText().toString());
        Ui.waitFor("message", () -> snackbarSays(activity, "No subjects found"));
    }

    @Test
    public void questionPaperOfASubjectAndYear() {
        SubjectActivity activity = subjects("quespaper");
        ListView odd = tab(activity, 0);
        // OK with the year spinner still at position 0 is refused and nothing is started.
        ok(tapForDialog(odd, 0));
        Ui.waitFor("no year", () -> snackbarSays(activity, "No Year Selected..!"));
        assertNull(started(activity));
        AlertDialog dialog = tapForDialog(odd, 0);
        ((Spinner) dialog.findViewById(R.id.spnrYear)).setSelection(1);
        ok(dialog);

        QuestionPaperActivity paper = Robolectric.buildActivity(QuestionPaperActivity.class, started(activity)).setup().get();
        ViewGroup root = paper.findViewById(R.id.remote_pdf_root);
        Ui.waitFor("paper", () -> !paper.findViewById(R.id.tvLoad).isShown());
        // The cache name is built from subject and date: subject 111 with a May 2019 paper gives
        // qp_111_2019_05.pdf.
        assertTrue(new File(paper.getCacheDir(), "qp_111_2019_05.pdf").isFile());
        assertEquals(1, ((ViewPager) root.getChildAt(0)).getAdapter().getCount());
        // A paper that has extra files shows the tab row with all three extra tabs.
        for (int tab : new int[] {R.id.llTabs, R.id.tvAnswerSheet, R.id.tvMcqQuestions, R.id.tvMarkingSchema}) {
            assertTrue(paper.findViewById(tab).isShown());
        }

        paper.findViewById(R.id.tvMarkingSchema).performClick();
        // The load note returns while the marking scheme downloads.
        assertTrue(paper.findViewById(R.id.tvLoad).isShown());
        Ui.waitFor("marking scheme", () -> !paper.findViewById(R.id.tvLoad).isShown());
        assertTrue(new File(paper.getCacheDir(), "scheme_111_2019_05.pdf").isFile());
        // The scheme replaces the paper's pager rather than adding a second one.
        assertEquals(1, root.getChildCount());
        assertEquals(1, ((ViewPager) root.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void paperWithoutExtraFilesShowsNoTabs() {
        // The extras are given directly, without SubjectActivity; the date 2019-12-01 leads to
        // qp_111_2019_12.pdf.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionPaperActivity.class)
                .putExtra("date", "2019-12-01").putExtra("subjectId", 111).putExtra("semister", "1");
        QuestionPaperActivity paper = Robolectric.buildActivity(QuestionPaperActivity.class, intent).setup().get();
        Ui.waitFor("paper", () -> !paper.findViewById(R.id.tvLoad).isShown());
        assertTrue(new File(paper.getCacheDir(), "qp_111_2019_12.pdf").isFile());
        // This paper has no extra files, so the whole tab row is gone.
        assertEquals(View.GONE, paper.findViewById(R.id.llTabs).getVisibility());
    }

    @Test
    public void unitwiseQuestionsOfAUnitAndYears() throws Exception {
        SubjectActivity activity = subjects("unitwise");
        AlertDialog dialog = tapForDialog(tab(activity, 0), 0);
        int[] spinners = {R.id.spnrFrom, R.id.spnrTo, R.id.spnrUnit};
        String[] chosen = {"May 2019", "Dec 2019", "1"};
        // From goes to index 1 (May 2019), To to index 2 (Dec 2019), and Unit to index 1 ("1").
        for (int s = 0; s < 3; s++) ((Spinner) dialog.findViewById(spinners[s])).setSelection(s == 1 ? 2 : 1);
        for (int s = 0; s < 3; s++) assertEquals(chosen[s], ((Spinner) dialog.findViewById(spinners[s])).getSelectedItem());
        ok(dialog);

        UnitwiseQuestionsActivity questions =
                Robolectric.buildActivity(UnitwiseQuestionsActivity.class, started(activity)).setup().get();
        RecyclerView rv = questions.findViewById(R.id.rvQuestions);
        Ui.waitFor("questions", () -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // A RecyclerView binds no rows until it is measured and laid out, and without this
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Each row shows a serial number such as "1)", the year with its marks, and the question
        // text.
        String[][] rows = {{"1)", "May 2019   (5) marks", "Find the rank of a 3x3 matrix by reducing it to echelon form."},
                {"2)", "Dec 2019   (6) marks", "Find the eigenvalues and eigenvectors of a 2x2 matrix (#2 in 2018; 50% of the marks)."}};
        for (int i = 0; i < rows.length; i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) item.findViewById(R.id.srno)).getText().toString());
            assertEquals(rows[i][1], ((TextView) item.findViewById(R.id.tvYearAndMarks)).getText().toString());
            // the text goes in as written: "#" and "%" are no URL syntax here
            assertEquals(rows[i][2], shadowOf((WebView) item.findViewById(R.id.question)).getLastLoadDataWithBaseURL().data);
        }

        // an answer of another kind still closes the dialog
        questions.progressDialog.show();
        // A response with volleyCallStatus 2 is a different kind of answer, yet the progress
        // dialog is still dismissed.
        questions.mResultCallback.notifySuccess("POSTCALL", new JSONObject("{status:true, volleyCallStatus:2}"));
        assertFalse(questions.progressDialog.isShowing());
    }

    @Test
    public void pagerFromALayoutDownloadsItsUrl() throws Exception {
        // a layout gives the URL as an attribute and no listener
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pdfUrl, SingleNoticeAdvTest.FILES + "notices/notice_1.pdf").build();
        // Built from a layout's attributes only, the pager downloads the pdfUrl attribute into the
        // cache directory under the URL's last segment.
        new PDFRemoteViewPager(RuntimeEnvironment.getApplication(), attrs);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notice_1.pdf");
        Ui.waitFor("download", file::isFile);
        // The file exists before the download's outcome has been posted, so the test sleeps and
        // then idles to run that outcome.
        Thread.sleep(500);
        // the download's outcome is handed on without a crash
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unitwiseDialogNamesTheFirstMissingChoice() {
        SubjectActivity activity = subjects("unitwise");
        ListView odd = tab(activity, 0);
        int[] spinners = {R.id.spnrFrom, R.id.spnrTo, R.id.spnrUnit};
        String[] messages = {"From Year Not Selected", "To Year Not Selected", "Unit Not Selected"};
        for (int missing = 0; missing < 3; missing++) {
            AlertDialog dialog = tapForDialog(odd, 0);
            // For each value of missing, the spinners before it get index 1 and the rest stay at
            // 0; for example, missing 1 sets only From, so the message names To.
            for (int s = 0; s < 3; s++) ((Spinner) dialog.findViewById(spinners[s])).setSelection(s < missing ? 1 : 0);
            ok(dialog);
            String message = messages[missing];
            Ui.waitFor(message, () -> snackbarSays(activity, message));
            // No refused OK starts a screen.
            assertNull(started(activity));
        }
    }
}
