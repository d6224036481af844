/*
 * Checks DatabaseHelper's note groups on the Robolectric application database. It covers a
 * thumbnail taken from the image with the lowest serial id and the highest serial id per group. It
 * also checks that deleting a group removes only that group's images and their files.
 */
package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.database.NoteGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The photo-note rules of DatabaseHelper that the note list and the note screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void thumbnailIsLowestSrIdNewIdsFollowTheHighestAndDeleteTakesOnlyItsGroup() throws Exception {
        int maths = Ui.noteGroup("Maths", null);
        int physics = Ui.noteGroup("Physics", null);
        // A group with no images gives 0 as its highest serial id.
        assertEquals(0, db.getMaxNoteImageSrId(maths));
        File p9 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p9.jpg");
        assertTrue(p9.createNewFile());
        db.insertNoteImage(Ui.noteImage(maths, 3, "/m3.jpg"));
        db.insertNoteImage(Ui.noteImage(maths, 2, "/m2.jpg"));
        // The images go in out of order (3, 2, 5), so the thumbnail must come from the serial ids,
        // not from insertion order.
        db.insertNoteImage(Ui.noteImage(maths, 5, "/m5.jpg"));
        db.insertNoteImage(Ui.noteImage(physics, 9, p9.getPath()));

        assertEquals(5, db.getMaxNoteImageSrId(maths));
        Ui.noteGroup("Chemistry", null);
        ArrayList<NoteGroup> groups = db.getNoteGroups();
        assertEquals("Maths", groups.get(0).getTitle());
        assertEquals("/m2.jpg", groups.get(0).getThumbnail());
        assertEquals(p9.getPath(), groups.get(1).getThumbnail());
        // Chemistry has no images, so its thumbnail is null.
        assertNull(groups.get(2).getThumbnail());

        db.deleteNoteGroup(physics);
        assertEquals(3, db.getGroupNames().size());
        assertTrue(db.getNoteGroupDetails(physics).isEmpty());
        // Deleting the group also deletes the real file p9 that its image pointed to.
        assertFalse(p9.exists());
        // Maths keeps all three of its images.
        assertEquals(3, db.getNoteGroupDetails(maths).size());
    }
}
