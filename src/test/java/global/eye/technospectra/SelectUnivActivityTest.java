package global.eye.technospectra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher with its university and district pickers. */
@RunWith(RobolectricTestRunner.class)
public class SelectUnivActivityTest {

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
    }

    @Test
    public void launcherShowsPickersAndLoadsUniversities() {
        SelectUnivActivity activity = Robolectric.buildActivity(SelectUnivActivity.class).setup().get();
        TextView tvUni = activity.findViewById(R.id.tvUni);
        TextView tvDistrict = activity.findViewById(R.id.tvDistrict);
        assertEquals("Select University", tvUni.getText().toString());
        assertEquals("Select District", tvDistrict.getText().toString());
        assertTrue(activity.findViewById(R.id.imgUniArrow) instanceof ImageView);
        Ui.waitFor("universities", () -> !activity.progressDialog.isShowing());
        assertTrue(activity.uniNameList.contains("North State Technological University"));
    }
}
