/*
 * Drives the About-university and Photocopy screens from a dashboard started with stored
 * preferences, against the local test server started in setUp. Each test clicks a menu item or
 * tile and follows the started intent into the next activity with follow. It then waits for the
 * server answer before checking the title, the loaded HTML, the snackbar and that the progress
 * dialog has closed. The photocopy test also checks that Proceed opens the stored URL in a Custom
 * Tab.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import global.eye.technospectra.utils.PrefManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About the university (dashboard menu) and photocopy information (Photocopy tile). */
@RunWith(RobolectricTestRunner.class)
public class AboutAndPhotocopyTest {

    @Before
    public void setUp() throws Exception {
        // This runs before each test, and start returns at once when the server already runs in
        // this JVM.
        BackEnd.start();
    }

    /** What SelectUnivActivity.setUniDetails stores for these screens; the dashboard tour already seen. */
    private static DashboardActivity dashboardOf(int uniId, String uniName, String photocopyUrl) {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.setUniversityId(uniId);
        prefs.setUniversityName(uniName);
        prefs.setUniversityType(3);
        prefs.setUniversityPhotocopyUrl(photocopyUrl);
        prefs.setShowShowcase(true);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static <T extends AppCompatActivity> T follow(AppCompatActivity from, Class<T> expected) {
        // getNextStartedActivity takes the intent the activity started, and asserting its
        // component before building makes a wrong target fail here rather than inside setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the captured intent hands the next activity the same extras a real launch
        // would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void aboutUniversityFromDashboardMenu() {
        DashboardActivity dashboard = dashboardOf(1, "North State Technological University", "https://nstu.example/photocopy");
        shadowOf(dashboard).clickMenuItem(R.id.menuAboutUni);
        AboutUniActivity about = follow(dashboard, AboutUniActivity.class);

        assertEquals("North State Technological University", about.getSupportActionBar().getTitle().toString());
        TextView name = about.findViewById(R.id.tvUniversityName);
        ImageView banner = about.findViewById(R.id.imgUniversity);
        // The text and the banner image arrive after the server answers, so the test waits for
        // both before reading them.
        Ui.waitFor("about and banner", () -> name.length() > 0 && banner.getDrawable() != null);
        assertEquals("North State Technological University", name.getText().toString());
        assertTrue(shadowOf(about.wvUniversityDescription).getLastLoadDataWithBaseURL().data
                .startsWith("<h3>North State Technological University</h3><p>Founded in 1998"));
        // The closed dialog shows that the success path has finished.
        assertTrue(!about.progressDialog.isShowing());
    }

    @Test
    public void aboutUniversityWithoutEntryShowsServerMessage() {
        // University 12 has no about entry on the test server, so the screen shows the server's
        // message and leaves the name empty.
        DashboardActivity dashboard = dashboardOf(12, "Autonomous Institute of Technology, Eastfield", "");
        shadowOf(dashboard).clickMenuItem(R.id.menuAboutUni);
        AboutUniActivity about = follow(dashboard, AboutUniActivity.class);

        Ui.waitFor("snackbar", () -> Ui.snackbar(about) != null);
        assertEquals("No details available", Ui.snackbar(about));
        assertTrue(!about.progressDialog.isShowing());
        assertEquals("", ((TextView) about.findViewById(R.id.tvUniversityName)).getText().toString());
    }

    @Test
    public void photocopyTileShowsDescriptionAndProceedOpensUrl() throws Exception {
        DashboardActivity dashboard = dashboardOf(1, "North State Technological University", "https://nstu.example/photocopy");
        dashboard.findViewById(R.id.cvPhotocophy).performClick();
        PhotocopyDesc photocopy = follow(dashboard, PhotocopyDesc.class);

        // The dialog closing marks the description answer as handled.
        Ui.waitFor("photocopy description", () -> !photocopy.progressDialog.isShowing());
        assertEquals("<h3>Photocopy of answer book</h3><p>Apply within 10 days of the result. Fee: 500 per subject. "
                + "Keep your hall ticket number ready.</p>", shadowOf(photocopy.photocopyDesc).getLastLoadDataWithBaseURL().data);

        View proceed = photocopy.findViewById(R.id.proceed);
        proceed.performClick();
        Intent tab = shadowOf(photocopy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://nstu.example/photocopy"), tab.getData());
        // EXTRA_SESSION is set by CustomTabsIntent, which tells a Custom Tab apart from a plain
        // ACTION_VIEW intent.
        assertTrue("a Custom Tab", tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // an answer of another kind still closes the dialog
        photocopy.progressDialog.show();
        // The callback is called directly, with no request made, so only the handling of the
        // answer is exercised.
        photocopy.mResultCallback.notifySuccess("POSTCALL", new JSONObject("{status:true, volleyCallStatus:2}"));
        assertFalse(photocopy.progressDialog.isShowing());
    }
}
