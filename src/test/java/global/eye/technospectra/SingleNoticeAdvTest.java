/*
 * Opens SingleNoticeAdvActivity using intents obtained by tapping cards on the notice board and
 * advert lists, through the NoticeBoardTest and AdvertisementTest helpers. It checks the shown
 * fields, banner layout, video, link, dial, share and PDF actions, and the view counter. views
 * waits for the count row and parses its "N views" text. Opening the same intent a second time is
 * expected to raise the count by exactly one. FILES is the local back end's file root, which media
 * and PDF URLs are compared against.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** One notice or advert, opened from its card. */
@RunWith(RobolectricTestRunner.class)
public class SingleNoticeAdvTest {
    /**
     * The address the test back end serves files from; SubjectScreensTest reuses it for its PDF
     * URL.
     */
    static final String FILES = "http://127.0.0.1:8765/files/";

    @Before
    public void setUp() {
        // Puts the Facebook ads SDK's dynamic loader into fallback mode before any activity builds
        // an ad view.
        DynamicLoaderFactory.setFallbackMode(true);
    }

    static SingleNoticeAdvActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(SingleNoticeAdvActivity.class, intent).setup().get();
    }

    static String text(SingleNoticeAdvActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes the intent it returns, so consecutive clicks are checked one intent at a
     * time.
     */
    static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the view count and returns it. */
    static int views(SingleNoticeAdvActivity a) {
        // llCountShare becomes visible only after the count request has been answered.
        Ui.waitFor("view count", () -> a.llCountShare.getVisibility() == View.VISIBLE);
        String shown = text(a, R.id.tvViewCount);
        // The shown text doubles as the failure message; counts of 1000 or more read "1.0 k views"
        // and would not match.
        assertTrue(shown, shown.matches("\\d+ views"));
        // For example, "12 views" splits to "12" and parses to 12.
        return Integer.parseInt(shown.split(" ")[0]);
    }

    @Test
    public void noticeShowsItsFieldsMediaFilesAndActions() throws Exception {
        NoticeBoardActivity board = NoticeBoardTest.open();
        Intent intent = NoticeBoardTest.tap(board, board.rvNotices, 0);
        SingleNoticeAdvActivity a = open(intent);
        assertEquals("Notice", a.getSupportActionBar().getTitle());
        assertEquals("North State Technological University", text(a, R.id.tvClgName));
        assertEquals("Examination timetable released", text(a, R.id.tvTitle));
        assertEquals("2024-03-01", text(a, R.id.tvDate));
        assertEquals("Global", text(a, R.id.tvTag));
        // The first opening's count is kept for the check after the PDF flow.
        int views = views(a);
        // the native ad fails to load about 500 ms on; the screen goes on working
        Ui.waitFor("ad error", () -> {
            // idleFor advances the main looper's clock in 100 ms steps so the delayed ad failure
            // becomes due; waitFor's own idle runs only tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowLog.getLogsForTag("SingleNoticeAdvActivity").stream().anyMatch(l -> l.msg.startsWith("Native ad failed"));
        });

        // two banners go to the pager
        assertEquals(View.GONE, a.img.getVisibility());
        assertEquals(View.VISIBLE, a.photoPager.getVisibility());
        // Two banners fill the pager with two pages, and the single img stays hidden.
        assertEquals(2, a.photoPager.getAdapter().getCount());

        // the video thumbnail plays the video in place
        a.imgThumbnail.performClick();
        assertEquals(View.VISIBLE, a.mVideoView.getVisibility());
        assertEquals(View.GONE, a.imgThumbnail.getVisibility());
        // The video path is FILES joined with the video's relative path.
        assertEquals(FILES + "videos/notice_intro.mp4", shadowOf((VideoView) a.mVideoView).getVideoPath());

        a.tvHyperlink1.performClick();
        Intent link = next(a);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://nstu.example/timetable"), link.getData());

        a.btn_call.performClick();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:9800000001"), dial.getData());

        // Storage write permission is granted so that sharing goes on to saving the screenshot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a screenshot that can't be saved (a file stands where its folder goes) is not shared
        File blocked = new File(Environment.getExternalStorageDirectory(), "UniConnectShare");
        // createNewFile returns false if the name already exists, so the assertion also catches a
        // leftover from an earlier run.
        assertTrue(blocked.createNewFile());
        a.imgShare.performClick();
        // A failed save starts no share intent.
        assertNull(next(a));
        Ui.waitFor("failure", () -> "Failed to save Image..!".equals(Ui.snackbar(a)));
        // With the blocking file gone, the second tap can create the folder and share.
        blocked.delete();
        a.imgShare.performClick();
        Intent share = next(a);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/jpeg", share.getType());
        try (FileInputStream in = new FileInputStream(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()))) {
            // The first two bytes read big-endian must be 0xFFD8, the JPEG start-of-image marker.
            assertEquals(0xFFD8, (in.read() << 8) | in.read());
        }

        // the file row opens the PDF view, which downloads and shows the file
        assertEquals("notice 1.pdf", text(a, R.id.tvFile1));
        a.tvFile1.performClick();
        Intent pdf = next(a);
        // The row shows "notice 1.pdf" while the URL ends in notice_1.pdf, so the label and the
        // file path are separate values.
        assertEquals(FILES + "notices/notice_1.pdf", pdf.getStringExtra("PDF_URL"));
        NAPdfView pdfView = Robolectric.buildActivity(NAPdfView.class, pdf).setup().get();
        // The adapter is set only after the download finishes, which makes it the signal to wait
        // on.
        Ui.waitFor("PDF", () -> pdfView.adapter != null);
        assertEquals(1, pdfView.adapter.getCount());
        assertEquals(View.GONE, pdfView.findViewById(R.id.tvLoad).getVisibility());

        // each opening counts one view
        assertEquals(views + 1, views(open(intent)));
    }

    @Test
    public void viewCountsAbove999ShowInThousands() throws Exception {
        NoticeBoardActivity board = NoticeBoardTest.open();
        // Row 2 is a notice without a phone number, so its call button is gone.
        Intent intent = NoticeBoardTest.tap(board, board.rvNotices, 2);
        SingleNoticeAdvActivity a = open(intent);
        views(a);
        assertEquals(View.GONE, a.btn_call.getVisibility());
        // 999 stays as is; 1000 divided by 1000 shows as "1.0 k"; 12345 shows as "12.35 k", with
        // two decimals.
        String[][] cases = {{"999", "999 views"}, {"1000", "1.0 k views"}, {"12345", "12.35 k views"}};
        for (String[] c : cases) {
            // The count response is fed straight to the callback in the shape the back end sends:
            // status, volleyCallStatus 1, and data holding view_count as a string.
            a.mResultCallback.notifySuccess("POSTCALL", new JSONObject("{status:true, volleyCallStatus:1, data:[{view_count:'" + c[0] + "'}]}"));
            assertEquals(c[1], text(a, R.id.tvViewCount));
        }
    }

    @Test
    public void advertCountsViewsHasNoTagAndOneBannerOpensFullImage() throws Exception {
        AdvertisementActivity list = AdvertisementTest.open();
        Intent card = NoticeBoardTest.tap(list, list.rvAdvertises, 0);
        // The "action" extra of "Advertise" selects advert mode, which also sets the action bar
        // title.
        assertEquals("Advertise", card.getStringExtra("action"));
        SingleNoticeAdvActivity a = open(card);
        assertEquals("Advertise", a.getSupportActionBar().getTitle());
        assertEquals(View.GONE, a.tvTag.getVisibility());
        // the views row, with its Share button, counts each opening as a notice's does
        assertEquals(views(a) + 1, views(open(card)));
        // isShown holds only if the view and all its ancestors are visible, so the share button is
        // really on screen for adverts.
        assertTrue(a.imgShare.isShown());

        // one banner shows in img; tapping it opens the full image
        assertEquals(View.VISIBLE, a.img.getVisibility());
        // A single banner goes to img and the pager is hidden, the reverse of the two-banner
        // notice.
        assertEquals(View.GONE, a.photoPager.getVisibility());
        a.img.performClick();
        Intent full = next(a);
        assertEquals(NAFullImage.class.getName(), full.getComponent().getClassName());
        // The full-image screen receives the banner URL in its "path" extra.
        assertEquals(FILES + "images/banner_advert.png", full.getStringExtra("path"));
    }
}
