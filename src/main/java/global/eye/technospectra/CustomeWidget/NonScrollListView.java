package global.eye.technospectra.CustomeWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context) {
        super(context);
    }

    /**
     * Measure-spec sizes fit in 30 bits because the top two hold the mode, hence MAX_VALUE >> 2
     * with AT_MOST.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Setting really large size for measureSpec so that view can accomodate how much-ever height needed to fit all of the child views
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

        // Requires layout params to be set already; storing the full measured height makes the
        // parent allot room for every row.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = getMeasuredHeight();

    }
}
