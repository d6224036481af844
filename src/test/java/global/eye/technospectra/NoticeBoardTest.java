package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.model.Advertise;
import global.eye.technospectra.model.Notice;
import global.eye.technospectra.utils.PrefManager;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notice board of a student of college 101 (region 1), Computer Engineering, year 3. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardTest {
    NoticeBoardActivity activity;

    /** What setUniDetails, CollegeAdapter and SelectDeptAndYearActivity store. */
    static void storeStudent() {
        PrefManager p = new PrefManager(RuntimeEnvironment.getApplication());
        p.setUniversityId(1);
        p.setUniversityType(3);
        p.setCollegeId1(101);
        p.setCollegeId(101);
        p.setRegionId(1);
        p.setDepartmentId(11);
        p.setBorrowedDeptId(1);
        p.setSelectedYear(3);
    }

    /** Starts the board and waits for its first page. */
    static NoticeBoardActivity open() throws Exception {
        BackEnd.start();
        storeStudent();
        NoticeBoardActivity a = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
        settle(a.rvNotices, "first page", () -> a.noticeList.size() == 5 && !a.progressDialog.isShowing());
        return a;
    }

    @Before
    public void setUp() throws Exception {
        activity = open();
    }

    /** Ids of the listed notices or adverts; "loading" for the loading row. */
    static String ids(List<?> rows) {
        StringBuilder b = new StringBuilder();
        for (Object o : rows)
            b.append(o == null ? "loading" : o instanceof Notice ? ((Notice) o).getNoticeId() : ((Advertise) o).getAdId()).append(' ');
        return b.toString().trim();
    }

    /** Lays the list out now, as a frame would (scroll callbacks included), without running the looper. */
    static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

    /** Waits for cond, laying the list out meanwhile. */
    static void settle(RecyclerView rv, String what, BooleanSupplier cond) {
        Ui.waitFor(what, () -> {
            layout(rv);
            return cond.getAsBoolean();
        });
    }

    /** Scrolls to a row and returns its view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the card at position and returns the intent it starts. */
    static Intent tap(Activity host, RecyclerView rv, int position) {
        row(rv, position).findViewById(R.id.cardView).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    View card(int position) {
        return row(activity.rvNotices, position);
    }
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStudentsNoticesAndOpensOne() {
        // global 1, university 2, region 3, college 4, department 5; not 6 (other university) or 7 (other college)
        assertEquals("1 2 3 4 5", ids(activity.filteredList));
        View card = card(0);
        assertEquals("North State Technological University", text(card, R.id.tvClgName));
        assertEquals("Examination timetable released", text(card, R.id.tvTitle));
        assertEquals("01-Mar-2024", text(card, R.id.tvDate));
        assertTrue(text(card, R.id.tvDescr).endsWith("subjects and dates...."));
        assertEquals("Global", text(card, R.id.tvTag));
        assertEquals("College", text(card(3), R.id.tvTag));

        Intent intent = tap(activity, activity.rvNotices, 0);
        assertEquals(SingleNoticeAdvActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("NoticeId"));
        assertEquals("Notice", intent.getStringExtra("action"));
        assertEquals("notices/notice_1.pdf", intent.getStringExtra("path_file_one"));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageOnce() {
        card(4);
        // the request is out; its answer waits on the looper, so the loading row shows meanwhile
        assertEquals("1 2 3 4 5 loading", ids(activity.filteredList));
        assertNotNull(card(5).findViewById(R.id.progressBar));
        settle(activity.rvNotices, "second page", () -> !activity.progressDialog.isShowing());
        assertEquals("1 2 3 4 5 8 10 11 12 13", ids(activity.filteredList));
        // notice 8 has no name
        assertEquals(activity.getString(R.string.notice_default_name), text(card(5), R.id.tvClgName));
    }

    @Test
    public void tagChipsShowOnlySelectedScopes() {
        RecyclerView tags = activity.rvTags;
        View college = tags.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvTag);
        View department = tags.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tvTag);
        assertEquals("College", ((TextView) college).getText().toString());

        college.performClick();
        assertEquals("4", ids(activity.filteredList));
        // a recycled chip takes the look of the tag it now shows
        RecyclerView.ViewHolder chip = tags.findViewHolderForAdapterPosition(3);
        tags.getAdapter().bindViewHolder(chip, 0);
        assertEquals(Color.BLACK, ((TextView) college).getCurrentTextColor());
        tags.getAdapter().bindViewHolder(chip, 3);
        assertEquals(Color.WHITE, ((TextView) college).getCurrentTextColor());
        // notice 4 has no video nor description: the card that showed notice 1 shows neither now
        assertEquals(View.GONE, card(0).findViewById(R.id.VideoPreviewPlayButton).getVisibility());
        assertEquals("", text(card(0), R.id.tvDescr));
        department.performClick();
        assertEquals("4 5", ids(activity.filteredList));
        college.performClick();
        assertEquals("5", ids(activity.filteredList));
        department.performClick();
        assertEquals("1 2 3 4 5", ids(activity.filteredList));
    }
}
