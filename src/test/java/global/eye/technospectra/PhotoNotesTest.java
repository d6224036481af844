/*
 * Exercises photo notes through the real screens under Robolectric: groups are created, opened and
 * deleted in GalleryActivity, and images are added, opened, shared and deleted in
 * NoteDetailActivity. Data is seeded through DatabaseHelper and the Ui helpers, and image files
 * are real PNGs written under external storage, so each check can cover both database rows and
 * files on disk. Touches are synthesized as MotionEvents at a row's centre, with the main looper
 * idled around them so tap, double-tap and long-press timing resolve. Action mode is read from a
 * static field on each activity, and restoreZone puts the default time zone back after every test.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.database.NoteImages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;

/** Photo notes kept on the phone, from the dashboard menu through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNotesTest {

    /**
     * Opened on the same application the activities use; the assertions rely on it seeing the rows
     * those screens write.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    /**
     * Captured when the test instance is built, before any test changes the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void galleryCreatesOpensAndDeletesGroups() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.menuPhotoNotes);
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        GalleryActivity gallery = controller.get();

        // The add button opens a list dialog. pick() matches entries by exact text, so the leading
        // space and plus sign of the create entry are part of it.
        gallery.findViewById(R.id.btnAdd).performClick();
        pick(" + Create New Group");
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        // The create dialog's view is a LinearLayout whose first two children are the title and
        // the description field, in that order.
        LinearLayout fields = (LinearLayout) shadowOf(create).getView();
        ((EditText) fields.getChildAt(0)).setText("Maths");
        ((EditText) fields.getChildAt(1)).setText("Unit 1");
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains posted work so the group is saved and NoteDetailActivity started before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Maths", opened.getStringExtra("noteTitle"));
        assertEquals("Unit 1", opened.getStringExtra("noteDesc"));
        // The new group's id, used to attach an image now and later to check that the group's
        // images are gone.
        int id = opened.getIntExtra("noteId", 0);
        File img = new File(Environment.getExternalStorageDirectory(), "UniConnect/a.jpg");
        // A real file is written because the delete step checks the disk.
        writePng(img);
        db.insertNoteImage(Ui.noteImage(id, 1, img.getPath()));
        // Added straight to the database, so it reaches the list only when the gallery reloads.
        int otherId = Ui.noteGroup("Physics", null);

        // the list is reloaded when the user comes back from the group
        controller.pause().stop().restart().start().resume();
        RecyclerView rv = gallery.findViewById(R.id.rvNotes);
        tap(rv, 0);
        // Tapping the first row must start the group with the same extras the create flow sent,
        // compared through the Bundle's string form.
        assertEquals(opened.getExtras().toString(), shadowOf(gallery).getNextStartedActivity().getExtras().toString());
        assertEquals("Maths", text(rv, 0, R.id.tvTitle));
        gallery.findViewById(R.id.btnAdd).performClick();
        pick("Physics");
        // Picking an existing group by name opens that group's id.
        assertEquals(otherId, shadowOf(gallery).getNextStartedActivity().getIntExtra("noteId", 0));

        // The long press starts action mode, shows a checkbox on every row and selects the pressed
        // row 0; the delete below removes it.
        longPress(rv, 0);
        assertEquals(View.VISIBLE, box(rv, 1).getVisibility());
        assertFalse(box(rv, 1).isChecked());
        // In action mode a tap toggles the checkbox instead of opening the group, so two taps
        // leave row 1 unselected.
        tap(rv, 1);
        assertTrue(box(rv, 1).isChecked());
        tap(rv, 1);
        assertFalse(box(rv, 1).isChecked());
        // Invoked directly with the static action mode and its delete item, as a toolbar click
        // would.
        gallery.onActionItemClicked(GalleryActivity.actionMode,
                GalleryActivity.actionMode.getMenu().findItem(R.id.action_delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Physics", text(rv, 0, R.id.tvTitle));
        // Deleting a group also removes its image rows and the image file itself.
        assertTrue(db.getNoteGroupDetails(id).isEmpty());
        assertFalse(img.exists());
    }

    @Test
    public void noteDetailEditsAddsOpensAndSharesImages() throws Exception {
        Ui.noteGroup("Maths", "Unit 1");
        // SQLite stores UTC; 20:00 there is 01:30 AM of the next day on a phone in India
        db.getWritableDatabase().execSQL("UPDATE NoteGroups SET date = '2024-03-01 20:00:00'");
        // Set after seeding but before any screen formats a date.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        RecyclerView groups = Robolectric.buildActivity(GalleryActivity.class).setup().get().findViewById(R.id.rvNotes);
        // The list shows the weekday and day/month name/year; 20:00 UTC on 1 March becomes
        // Saturday 2 March in India.
        assertEquals("Sat 02/Mar/2024", text(groups, 0, R.id.tvDate));
        ActivityController<NoteDetailActivity> opened = open();
        NoteDetailActivity note = opened.get();
        // The two views are joined with nothing between them, so the day-and-time text carries its
        // own trailing space.
        assertEquals("Sat 01:30 AM 02-03-2024", note.tvDayTime.getText() + "" + note.tvDate.getText());
        assertEquals("Maths", note.tvTitle.getText().toString());
        assertEquals("Unit 1", note.tvDesc.getText().toString());

        // Tapping the title enters edit mode, and the save and cancel menu items must then be
        // visible.
        note.tvTitle.performClick();
        assertTrue(note.menuSave.isVisible() && note.menuCancel.isVisible());
        note.etTitle.setText("Algebra");
        // Save copies the edited title back to the view, and the database check below shows it was
        // stored.
        shadowOf(note).clickMenuItem(R.id.menuSave);
        assertEquals("Algebra", note.tvTitle.getText().toString());
        note.tvTitle.performClick();
        assertEquals("Algebra", note.etTitle.getText().toString());
        note.tvDesc.performClick();
        note.etDesc.setText("Unit 2");
        // Cancel drops the edited description both on screen and in the database, while the title
        // saved earlier stays.
        shadowOf(note).clickMenuItem(R.id.menuCancel);
        assertEquals("Unit 1", note.tvDesc.getText().toString());
        assertEquals("Algebra", db.getNoteGroups().get(0).getTitle());
        assertEquals("Unit 1", db.getNoteGroups().get(0).getDesc());

        // Granted before the first pick, because each pick below expects an activity to be started
        // for a result at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView rv = note.rvNoteImages;
        // an image that can't be saved (a file stands where its folder goes) is not stored
        File blocked = new File(Environment.getExternalStorageDirectory(), "UniConnect");
        // createNewFile returns true only if nothing stood there, so this also confirms the folder
        // did not yet exist.
        assertTrue(blocked.createNewFile());
        // With no images, position 0 is the add tile.
        tap(rv, 0);
        pick("From Gallery");
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(png("a")));
        // Polls until the snackbar shows the failure text.
        Ui.waitFor("failure", () -> "Failed to save Image..!".equals(Ui.snackbar(note)));
        assertTrue(db.getNoteGroupDetails(note.noteId).isEmpty());
        // Only the add tile is left, and no image was stored.
        assertEquals(1, note.imageAdapter.itemList.size());
        // With the blocking file gone, later saves can create the folder.
        blocked.delete();
        tap(rv, 0);
        pick("From Gallery");
        Intent picker = shadowOf(note).getNextStartedActivityForResult().intent;
        shadowOf(note).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(png("a")));
        // Each saved image goes before the add tile, which moves right: it sits at 0 with no
        // images, at 1 after one, and at 3 after three.
        tap(rv, 1);
        pick("From Gallery");
        // A multi-select result arrives as ClipData rather than a data URI; its two items become
        // two stored images.
        Intent two = new Intent();
        two.setClipData(new ClipData("images", new String[]{"image/png"}, new ClipData.Item(png("b"))));
        two.getClipData().addItem(new ClipData.Item(png("c")));
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK, two);
        tap(rv, 3);
        pick("From Camera");
        Intent camera = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content URI under the app's authority, not a file path. Dropping its
        // external_files segment maps it back to the file under external storage.
        assertEquals(AUTHORITY, output.getAuthority());
        // the camera app writes the picture where the URI points
        writePng(new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external_files", "")));
        // A camera result carries no data, so the activity must have kept the output location
        // itself.
        shadowOf(note).receiveResult(camera, Activity.RESULT_OK, null);

        ArrayList<NoteImages> stored = db.getNoteGroupDetails(note.noteId);
        assertEquals(4, stored.size());
        // Ids 1 to 4 follow insert order: the single gallery pick, the two ClipData items, then
        // the camera. Each saved copy is an existing .jpg, and the adapter list mirrors the rows.
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, stored.get(i).getId());
            assertTrue(stored.get(i).getImgPath().endsWith(".jpg") && new File(stored.get(i).getImgPath()).exists());
            assertEquals(stored.get(i).getImgPath(), note.imageAdapter.itemList.get(i).getImgPath());
        }
        // Id 0 marks the add tile, which stays last after the four images.
        assertEquals(0, note.imageAdapter.itemList.get(4).getId());

        // a gallery result without a picture stores nothing and keeps one add tile, last
        tap(rv, 4);
        pick("From Gallery");
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Still four images plus one tile.
        assertEquals(5, note.imageAdapter.itemList.size());
        assertEquals(0, note.imageAdapter.itemList.get(4).getId());
        // a screen rebuilt while the camera app is in front still stores the picture
        tap(rv, 4);
        pick("From Camera");
        camera = shadowOf(note).getNextStartedActivityForResult().intent;
        output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external_files", "")));
        // Saving state and building a fresh activity from it recreates the screen as if it had
        // been rebuilt while the camera app was open.
        Bundle state = new Bundle();
        opened.saveInstanceState(state);
        NoteDetailActivity rebuilt = Robolectric.buildActivity(NoteDetailActivity.class, note.getIntent()).setup(state).get();
        // Delivered to the new instance with request code 2, the code the camera result is
        // expected to use.
        rebuilt.onActivityResult(2, Activity.RESULT_OK, null);
        // Idles a second of looper time so the result has been handled and the snackbar set before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Image saved..!", Ui.snackbar(rebuilt));
        // Five rows: the four above plus this camera picture.
        assertEquals(5, db.getNoteGroupDetails(note.noteId).size());

        // Outside action mode, tapping an image opens it full screen with its stored path.
        tap(rv, 0);
        Intent full = shadowOf(note).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(stored.get(0).getImgPath(), full.getStringExtra("path"));
        // Building the full-screen activity from that intent checks that it starts with the given
        // path.
        Robolectric.buildActivity(FullImageActivity.class, full).setup();

        // images added in this visit can be selected and shared at once
        longPress(rv, 0);
        // Together with the long press on 0, this selects two images for sharing.
        tap(rv, 3);
        note.onActionItemClicked(NoteDetailActivity.actionMode,
                NoteDetailActivity.actionMode.getMenu().findItem(R.id.action_share));
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(note).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals(AUTHORITY, uris.get(0).getAuthority());
        // The second URI names the file of the fourth stored image, the camera picture at position
        // 3.
        assertTrue(uris.get(1).getPath().endsWith(new File(stored.get(3).getImgPath()).getName()));
    }

    @Test
    public void selectedImagesAreDeleted() throws Exception {
        int id = Ui.noteGroup("Physics", null);
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = new File(Environment.getExternalStorageDirectory(), "UniConnect/" + i + ".jpg");
            writePng(files[i]);
            db.insertNoteImage(Ui.noteImage(id, i + 1, files[i].getPath()));
        }
        NoteDetailActivity note = open().get();
        RecyclerView rv = note.rvNoteImages;

        // Index 3 is the add tile, since there are three images, and long pressing it starts no
        // action mode.
        longPress(rv, 3);
        assertNull(NoteDetailActivity.actionMode);
        longPress(rv, 0);
        longPress(rv, 2);
        // Action mode hides the add tile, leaving three entries instead of four.
        assertEquals(3, note.imageAdapter.itemList.size());
        assertEquals(View.VISIBLE, box(rv, 2).getVisibility());
        tap(rv, 2);
        tap(rv, 1);
        tap(rv, 1);
        note.onActionItemClicked(NoteDetailActivity.actionMode,
                NoteDetailActivity.actionMode.getMenu().findItem(R.id.action_delete));
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<NoteImages> left = db.getNoteGroupDetails(id);
        // Given the files checked next, the final selection was rows 0 and 2: the two taps on row
        // 1 cancel out, and only the image with id 2 remains.
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).getId());
        assertTrue(!files[0].exists() && files[1].exists() && !files[2].exists());
        assertEquals(2, note.imageAdapter.itemList.size());
        assertEquals(2, note.imageAdapter.itemList.get(0).getId());
        // The add tile returns once action mode ends.
        assertEquals(0, note.imageAdapter.itemList.get(1).getId());
        // Checkboxes are hidden again after action mode.
        assertEquals(View.GONE, box(rv, 0).getVisibility());

        // a selection left with back is not deleted when the title is saved later
        longPress(rv, 0);
        // Ends action mode the way back does, leaving row 0 selected but not deleted.
        NoteDetailActivity.actionMode.finish();
        note.tvTitle.performClick();
        shadowOf(note).clickMenuItem(R.id.menuSave);
        // Saving the title must not delete the abandoned selection.
        assertEquals(1, db.getNoteGroupDetails(id).size());
    }

    /**
     * The authority expected both on the camera output URI and on the shared URIs.
     */
    private static final String AUTHORITY = "global.eye.technospectra.fileprovider";

    /** Opens the first group from the gallery. */
    private static ActivityController<NoteDetailActivity> open() {
        // Tapping row 0 records the gallery's intent, so the detail screen gets the extras the
        // gallery really sends.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        tap(gallery.findViewById(R.id.rvNotes), 0);
        return Robolectric.buildActivity(NoteDetailActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
    }

    /**
     * Stands in for a picked image: a PNG in the cache directory, passed as a file URI.
     */
    private static Uri png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        writePng(f);
        return Uri.fromFile(f);
    }

    /**
     * Always writes a 4x4 PNG, whatever the name, so files named .jpg also hold PNG bytes. Parent
     * folders are created first.
     */
    private static void writePng(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * findViewByPosition returns only rows that are laid out, so the position must be on screen.
     */
    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static CheckBox box(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.checkbox);
    }

    /** Taps the entry with this text in the latest list dialog. */
    static void pick(String text) {
        // The list dialog's custom view holds its ListView under R.id.listview.
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks every entry whose text matches, passing a null view.
            if (text.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then a pause long enough that the next tap is no double tap. */
    static void tap(RecyclerView rv, int position) {
        touch(rv, position, MotionEvent.ACTION_DOWN);
        touch(rv, position, MotionEvent.ACTION_UP);
        // Idling 500 ms past the up event keeps the next tap from counting as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void longPress(RecyclerView rv, int position) {
        touch(rv, position, MotionEvent.ACTION_DOWN);
        // Holding down for a second of looper time lets the long-press timeout fire before the up
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(rv, position, MotionEvent.ACTION_UP);
    }

    private static void touch(RecyclerView rv, int position, int action) {
        // Idling first lets pending layout place the child; the event then lands on its centre in
        // RecyclerView coordinates.
        shadowOf(Looper.getMainLooper()).idle();
        View child = rv.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action,
                child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
