/*
 * Seeds rows straight into the notifications table through DatabaseHelper, then rewrites their
 * timestamps with SQLite date arithmetic so each row has a chosen age. The list screen is reached
 * the way a user gets there, from the dashboard menu. The started intent is replayed into a new
 * NotificationActivity, and its RecyclerView is laid out by hand so view holders exist for the row
 * checks. The JVM-wide default time zone is switched to India only around reading the time text,
 * then restored.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.utils.PrefManager;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored notifications from the dashboard menu; a tap marks one read and opens it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    /**
     * Robolectric's application; the database helper and the preference manager here both open
     * their stores on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Stores a row as the push service does, then dates it daysAgo back. */
    private long store(DatabaseHelper db, String title, int daysAgo, String action) {
        // The leading argument follows daysAgo, giving 9, 7 and 1 for the three rows below. The
        // fixed timestamp string passed here is replaced by the next statement, and the returned
        // row id is what that statement and the callers use.
        long id = db.insertNotification(daysAgo + 1, "North State Technological University", title, "9800000001",
                "Notice " + title, "About " + title, action, "not clicked", "images/logo_college.png", "2024-03-01 10:00:00",
                "", "", "", "", "", "", "notices/notice_1.pdf", "", "", "", "0");
        // Binding the modifier as a parameter lets one statement serve every age: for daysAgo 8 it
        // runs datetime('now', '-8 day'), which is a UTC time eight days back.
        db.getWritableDatabase().execSQL("UPDATE notifications SET timestamp = datetime('now', ?) WHERE id = ?",
                new Object[]{"-" + daysAgo + " day", id});
        return id;
    }

    /**
     * Without a measure and layout pass the RecyclerView binds no rows, and
     * findViewHolderForAdapterPosition would return null in row().
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /**
     * The cast succeeds only if the adapter sets the row background as a plain color; any other
     * drawable throws ClassCastException here.
     */
    private static int background(RecyclerView rv, int position) {
        return ((ColorDrawable) row(rv, position).getBackground()).getColor();
    }

    /**
     * Only positions bound in the latest layout have a holder, so call layout() first and again
     * after the data changes.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsRecentNewestFirstAndTapMarksReadAndOpens() throws Exception {
        // The logo wait further down expects its image from a server, so the test back end is
        // started before anything loads.
        BackEnd.start();
        DatabaseHelper db = new DatabaseHelper(context);
        // At eight days old, this is the row the screen is expected to purge.
        store(db, "Old", 8, "Notice");
        // At six days old and already marked clicked, this row survives the purge but is not
        // highlighted.
        db.updateNotificationStatus("clicked", store(db, "Read", 6, "Notice"));
        // SQLite stores UTC: 12:32 there is 06:02 PM on a phone in India
        db.getWritableDatabase().execSQL("UPDATE notifications SET timestamp = datetime('now', 'start of day', '+12 hours', '+32 minutes') WHERE id = ?",
                new Object[]{store(db, "Fresh", 0, "Advertise")});
        // Kept so the shared default can be put back once the time text has been read.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));

        new PrefManager(context).setShowShowcase(true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.menuNotifications);
        // Under Robolectric the menu tap only records the intent, so the list screen is built from
        // exactly what the dashboard sent.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvNotifications);
        layout(rv);

        // the 8-day-old row is purged, the rest come newest first, the unread one highlighted
        assertEquals(2, rv.getAdapter().getItemCount());
        // Counting the table and not only the adapter shows that the old row was deleted, not just
        // hidden.
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "notifications"));
        assertEquals("Fresh", ((TextView) row(rv, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Read", ((TextView) row(rv, 1).findViewById(R.id.tvTitle)).getText().toString());
        // Read while India time is still the default: 12:32 UTC plus 5:30 is 18:02, shown as 06:02
        // PM after the date.
        String time = ((TextView) row(rv, 0).findViewById(R.id.tvTime)).getText().toString();
        TimeZone.setDefault(zone);
        assertTrue(time, time.endsWith(" 06:02 PM"));
        // The unread Fresh row carries #006699, and the clicked Read row is white.
        assertEquals(Color.parseColor("#006699"), background(rv, 0));
        assertEquals(Color.WHITE, background(rv, 1));
        ImageView logo = row(rv, 0).findViewById(R.id.imgLogo);
        // Polls until the row's image view has a drawable, meaning the fetched logo has been
        // bound.
        Ui.waitFor("logo from the server", () -> logo.getDrawable() != null);

        // One click is expected both to update the stored status and to start the detail screen.
        row(rv, 0).performClick();
        // Index 0 is expected to be Fresh, the row just tapped.
        assertEquals("clicked", db.getAllNotifications().get(0).getStatus());
        // A new layout rebinds the row, so its color shows the new status.
        layout(rv);
        assertEquals(Color.WHITE, background(rv, 0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleNoticeAdvActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("NoticeId"));
        assertEquals("Notice Fresh", open.getStringExtra("title"));
        // The extras come from the stored row: the notice title built by store(), the action it
        // was given and the stored number.
        assertEquals("Advertise", open.getStringExtra("action"));
        assertEquals("9800000001", open.getStringExtra("mobile"));
    }
}
