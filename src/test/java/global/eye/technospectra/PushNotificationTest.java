/*
 * Checks how a data push moves through the messaging service: the payload, JSON text under the
 * data key, is handed to onMessageReceived of a freshly built service, which stores a row through
 * DatabaseHelper and posts a notification. Robolectric's shadow notification manager records what
 * was posted, and the intent saved in each content PendingIntent shows which screen a tap opens.
 * The titles checked in rows and intents differ from the push title, so they come from the lookup
 * rather than the payload. The test back end is started before each test.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.notification.MyFirebaseMessagingService;
import global.eye.technospectra.notification.MyNotificationManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** A data push is looked up on the back end, stored unread and posted as a system notification. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        // Kept so tests can cancel what was posted between pushes, and wrapped by the shadow that
        // reads the posted notifications.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /**
     * A full payload; tests vary action, id and image, and can remove a key.
     */
    private static JSONObject push(String action, String id, String image) throws Exception {
        return new JSONObject().put("title", "Exam news").put("message", "Timetable is out").put("image", image)
                .put("activityAction", action).put("NotificationId", id)
                .put("created_by_usertype", "1").put("created_by_user", "7");
    }

    private static void receive(JSONObject push) {
        // The service reads the whole payload from a single data entry holding JSON text.
        Bundle b = new Bundle();
        b.putString("data", push.toString());
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(b));
    }

    /** The one posted notification, after waiting for it. */
    private Notification posted() {
        // Polls until exactly one notification is posted, so tests that push twice cancel the
        // first before calling this.
        Ui.waitFor("notification", () -> notifications.getAllNotifications().size() == 1);
        return notifications.getAllNotifications().get(0);
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" rather than throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    /** Width over height of the large icon, which NotificationCompat scales down. */
    private int largeIconAspect(Notification n) {
        Bitmap icon = ((BitmapDrawable) n.getLargeIcon().loadDrawable(context)).getBitmap();
        // Integer division, so scaling does not matter: a square icon gives 1 and the 128x64
        // banner gives 128/64 = 2.
        return icon.getWidth() / icon.getHeight();
    }

    @Test
    public void noticePushIsStoredAndOpensTheNotice() throws Exception {
        receive(push("Notice", "1", ""));
        Notification n = posted();
        assertEquals("Exam news", text(n, Notification.EXTRA_TITLE));
        assertEquals("Timetable is out", text(n, Notification.EXTRA_TEXT));
        assertEquals(1, largeIconAspect(n)); // the plain one: the square app logo

        List<global.eye.technospectra.database.Notification> rows = new DatabaseHelper(context).getAllNotifications();
        assertEquals(1, rows.size());
        assertEquals("not clicked", rows.get(0).getStatus());
        // The push id "1" is stored as the number 1.
        assertEquals(1, rows.get(0).getNotificationId());
        assertEquals("Examination timetable released", rows.get(0).getNoticeTitle());

        // getSavedIntent returns the intent wrapped in the PendingIntent, so the tap target is
        // checked without firing it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SingleNoticeAdvActivity.class.getName(), open.getComponent().getClassName());
        // The stored row's own id travels as a long extra, with -1 if it is absent.
        assertEquals((long) rows.get(0).getId(), open.getLongExtra("notificationId", -1));
        assertEquals("1", open.getStringExtra("NoticeId"));
        assertEquals("Examination timetable released", open.getStringExtra("title"));
        assertEquals("notices/notice_1.pdf", open.getStringExtra("path_file_one"));

        // with an image: the notification carries the downloaded 128x64 banner as its large icon
        manager.cancelAll();
        receive(push("Advertise", "1", "images/banner_advert.png"));
        n = posted();
        assertEquals(2, largeIconAspect(n));
        open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("GATE coaching batch", open.getStringExtra("title"));
        // The second push adds a row beside the first.
        assertEquals(2, new DatabaseHelper(context).getAllNotifications().size());
    }

    @Test
    public void notSelectedPushOpensTheListOfItsKind() throws Exception {
        // "Not Selected" names no single item, so the tap opens the list screen for that action.
        receive(push("Notice", "Not Selected", ""));
        assertEquals(NoticeBoardActivity.class.getName(),
                shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());
        manager.cancelAll();
        receive(push("Advertise", "Not Selected", ""));
        assertEquals(AdvertisementActivity.class.getName(),
                shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());
        // Storing the second push leaves its row unread.
        assertEquals("not clicked", new DatabaseHelper(context).getAllNotifications().get(0).getStatus());
    }

    @Test
    public void bigNotificationWhoseImageFailsStillShows() {
        // Called directly with an image path whose download is expected to fail.
        new MyNotificationManager(context).showBigNotification("Exam news", "Timetable is out", "images/missing.png",
                new Intent(context, NoticeBoardActivity.class), 0, 7);
        // posted on a channel that exists, so the phone shows it
        assertNotNull(manager.getNotificationChannel(posted().getChannelId()));
    }

    @Test
    public void pushMissingAKeyStoresAndPostsNothing() throws Exception {
        JSONObject p = push("Notice", "1", "");
        // Removing one required key makes the service drop the whole push.
        p.remove("created_by_user");
        receive(p);
        // Runs the main looper so the toast has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast names the missing key.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("created_by_user"));
        assertEquals(0, notifications.size());
        assertEquals(0, new DatabaseHelper(context).getAllNotifications().size());
    }
}
