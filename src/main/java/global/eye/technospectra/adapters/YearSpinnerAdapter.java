/*
 * Feeds a Spinner with years, and works the same way as UniSpinnerAdapter. Each row is inflated
 * from spinner_main and its text is set from the Year at that position. getItem returns the Year
 * object, and the item id is the position. The dropdown rows also come from getView, through
 * BaseAdapter's default getDropDownView.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import global.eye.technospectra.R;
import global.eye.technospectra.model.Year;

import java.util.List;

public class YearSpinnerAdapter extends BaseAdapter {

    List<Year> yearList;
    Context context;
    LayoutInflater inflater;
    /**
     * Holds only the most recently shown Year and is replaced on each getCustomView call.
     */
    Year tempValues=null;

    public YearSpinnerAdapter(Context context, List<Year> yearList) {
        this.yearList=yearList;
        this.context=context;
        /***********  Layout inflator to call external xml layout () ***********/
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return yearList.size();
    }

    @Override
    public Object getItem(int position) {
        return yearList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a Year if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused; every call inflates a fresh row.
        View rowView = inflater.inflate(R.layout.spinner_main, parent, false);
        tempValues = yearList.get(position);
        final TextView label = rowView.findViewById(R.id.main);
        label.setText(tempValues.getYear());

        return rowView;
    }
}
