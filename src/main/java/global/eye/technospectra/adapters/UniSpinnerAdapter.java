/*
 * Feeds a Spinner with university names. Each row is inflated from spinner_main and its text is
 * set to the name of the University at that position. getItem returns the University object, and
 * the item id is simply the position. The dropdown rows also come from getView, because
 * BaseAdapter's default getDropDownView calls getView.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import global.eye.technospectra.R;
import global.eye.technospectra.model.University;

import java.util.List;

public class UniSpinnerAdapter extends BaseAdapter {

    List<University> uniList;
    Context context;
    LayoutInflater inflater;
    /**
     * Holds only the most recently shown university and is overwritten on each getCustomView call.
     */
    University tempValues=null;

    public UniSpinnerAdapter(Context context,List<University> uniList) {
        this.uniList=uniList;
        this.context=context;
        /***********  Layout inflator to call external xml layout () ***********/
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return uniList.size();
    }

    @Override
    public Object getItem(int position) {
        return uniList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the id is the position, it changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so a new row is inflated on every call.
        View rowView = inflater.inflate(R.layout.spinner_main, parent, false);
        tempValues = uniList.get(position);
        final TextView label = rowView.findViewById(R.id.main);
        label.setText(tempValues.getUniName());

        return rowView;
    }
}
