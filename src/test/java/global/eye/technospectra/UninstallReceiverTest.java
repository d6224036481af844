package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import global.eye.technospectra.utils.PrefManager;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The manifest receiver toasts on a package broadcast; for its own it tells the back end and watches the top activity. */
@RunWith(RobolectricTestRunner.class)
public class UninstallReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The task in front shows topActivity; none is listed when it is null. */
    private void front(String topActivity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        if (topActivity != null) task.topActivity = new ComponentName("android", topActivity);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(topActivity == null ? Collections.emptyList() : Collections.singletonList(task));
    }

    private void broadcast(String pkg, String topActivity) {
        front(topActivity);
        // Robolectric registers manifest receivers by their actions only, so the package: data is left out
        context.sendBroadcast(new Intent("android.intent.action.QUERY_PACKAGE_RESTART")
                .putExtra("android.intent.extra.PACKAGES", new String[]{pkg}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Thread watcher() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("$ListenActivities") && t.isAlive()) return t;
        }
        return null;
    }

    private static Looper looperOf(Thread t) {
        for (Looper l : ShadowLooper.getAllLoopers()) if (l.getThread() == t) return l;
        return null;
    }

    /** The watcher leaves its polling loop for Looper.loop(); quitting its looper then ends it. */
    private static void assertWatcherEnds() throws InterruptedException {
        Thread t = watcher();
        Ui.waitFor("watcher looper", () -> looperOf(t) != null);
        looperOf(t).quit();
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    public void ownPackageTellsTheBackEndAndWatchesUntilUninstallerOrAppList() throws Exception {
        BackEnd.start();
        new PrefManager(context).setStudentId(42);
        broadcast("global.eye.technospectra", "com.android.packageinstaller.UninstallerActivity");
        // two on arrival, the watcher's, and the back end's answer
        Ui.waitFor("toasts", () -> ShadowToast.shownToastCount() == 4);
        assertTrue(ShadowToast.showedToast("App Uninstalled 42"));
        assertTrue(ShadowToast.showedToast("Done with preuninstallation tasks... Exiting Now"));
        JSONArray stored = BackEnd.submissions();
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals("updateUninstallStatus.php", last.getString("endpoint"));
        assertEquals(42, last.getInt("studId"));
        assertWatcherEnds();

        broadcast("global.eye.technospectra", "com.android.settings.ManageApplications");
        assertWatcherEnds();
        Ui.waitFor("toasts", () -> ShadowToast.shownToastCount() == 7);

        // an empty task list is read again until a task shows
        broadcast("global.eye.technospectra", null);
        Ui.waitFor("watcher", () -> watcher() != null);
        Thread.sleep(300);
        assertTrue(watcher().isAlive());
        front("com.android.settings.ManageApplications");
        assertWatcherEnds();
    }

    @Test
    public void otherPackageOnlyToasts() {
        broadcast("com.example.other", "com.android.packageinstaller.UninstallerActivity");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("App Uninstalled 0", ShadowToast.getTextOfLatestToast());
        assertNull(watcher());
    }
}
