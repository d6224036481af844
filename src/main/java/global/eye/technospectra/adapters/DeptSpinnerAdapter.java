/*
 * Feeds a Spinner from a list of Department objects, showing each one's name in a spinner_main
 * row; an item's id is simply its position.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import global.eye.technospectra.R;
import global.eye.technospectra.model.Department;

import java.util.List;

public class DeptSpinnerAdapter extends BaseAdapter {

    Context context;
    List<Department> deptList;
    LayoutInflater inflater;
    Department tempValues = null;

    public DeptSpinnerAdapter(Context context, List<Department> deptList) {
        this.deptList = deptList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return deptList.size();
    }

    public Object getItem(int i) {
        return deptList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    // This funtion called for each row ( Called data.size() times )
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);

    }

    // View of Spinner on Click
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so each call
        // allocates a new view.
        View row = inflater.inflate(R.layout.spinner_main, parent, false);
        // tempValues only holds the department of the last row built and carries no state between
        // calls.
        tempValues = deptList.get(position);

        TextView main = row.findViewById(R.id.main);
        main.setText(tempValues.getDeptName());
        return row;
    }
}
