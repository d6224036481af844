/*
 * Opens the advertisement list against the local test server with the same stored student as the
 * notice board, reusing NoticeBoardTest's layout and scrolling helpers. One test walks the paged
 * list: a first page of five, a loading row when the last row is reached, a second page of two,
 * the end-of-list snackbar, and a fresh request after scrolling back. It then checks the extras of
 * an opened advert, a recycled card, and the two menu items that lead to an email chooser.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Engineering corner and its menu. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

    static AdvertisementActivity open() throws Exception {
        BackEnd.start();
        NoticeBoardTest.storeStudent();
        AdvertisementActivity a = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        // Five adverts and a closed dialog mean the first page has been shown, not just requested.
        NoticeBoardTest.settle(a.rvAdvertises, "first page", () -> a.advertisementList.size() == 5 && !a.progressDialog.isShowing());
        return a;
    }

    @Test
    public void listsAdvertsPageByPageOpensOneAndHasItsMenu() throws Exception {
        AdvertisementActivity a = open();
        RecyclerView rv = a.rvAdvertises;
        View card = NoticeBoardTest.row(rv, 0);
        assertEquals("Skyline Coaching Classes", NoticeBoardTest.text(card, R.id.tvClgName));
        assertEquals("GATE coaching batch", NoticeBoardTest.text(card, R.id.tvTitle));
        assertEquals("02-03-2024", NoticeBoardTest.text(card, R.id.tvDate));
        assertEquals(View.GONE, card.findViewById(R.id.tvTag).getVisibility());

        NoticeBoardTest.row(rv, 4);
        // The list holds a null placeholder, printed as loading, until the answer is processed.
        assertEquals("1 2 3 4 5 loading", NoticeBoardTest.ids(a.advertisementList));
        assertNotNull(NoticeBoardTest.row(rv, 5).findViewById(R.id.progressBar));
        NoticeBoardTest.settle(rv, "second page", () -> !a.progressDialog.isShowing());
        assertEquals("1 2 3 4 5 6 7", NoticeBoardTest.ids(a.advertisementList));
        NoticeBoardTest.row(rv, 6);
        // Row 6 is the last advert, so the next request finds none, the snackbar reports it, and
        // the list stays at seven.
        NoticeBoardTest.settle(rv, "end of adverts", () -> "No more advertisements".equals(Ui.snackbar(a)));
        assertEquals("1 2 3 4 5 6 7", NoticeBoardTest.ids(a.advertisementList));
        // after that answer, scrolling back up and down to the end asks again
        rv.scrollBy(0, -200);
        NoticeBoardTest.row(rv, 6);
        assertEquals("1 2 3 4 5 6 7 loading", NoticeBoardTest.ids(a.advertisementList));
        // The second empty answer removes the placeholder again.
        NoticeBoardTest.settle(rv, "end again", () -> !a.advertisementList.contains(null) && !a.progressDialog.isShowing());

        Intent intent = NoticeBoardTest.tap(a, rv, 5);
        // Adverts open with the NoticeId extra as notices do, carrying advert id 6 for position 5.
        assertEquals("6", intent.getStringExtra("NoticeId"));
        assertEquals("Spoken English course", intent.getStringExtra("title"));

        // advert 7 has no description: the card that showed advert 1 shows none for it
        View first = NoticeBoardTest.row(rv, 0);
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(first), 6);
        assertEquals("", NoticeBoardTest.text(first, R.id.tvDescr));

        shadowOf(a).clickMenuItem(R.id.advertiseReportSpam);
        assertEmailChooser(shadowOf(a).getNextStartedActivity());

        shadowOf(a).clickMenuItem(R.id.advertiseWithUs);
        Intent with = shadowOf(a).getNextStartedActivity();
        assertEquals(AdvertiseWithUsActivity.class.getName(), with.getComponent().getClassName());
        AdvertiseWithUsActivity us = Robolectric.buildActivity(AdvertiseWithUsActivity.class, with).setup().get();
        us.findViewById(R.id.btnEmailUs).performClick();
        assertEmailChooser(shadowOf(us).getNextStartedActivity());
    }

    /**
     * The report menu and AdvertiseWithUsActivity's button both build an ACTION_SENDTO mailto
     * intent wrapped in a chooser.
     */
    static void assertEmailChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:report@mail.example"), email.getData());
    }
}
