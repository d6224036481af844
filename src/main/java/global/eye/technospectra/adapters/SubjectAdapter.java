/*
 * Supplies one row per subject name to a list-style view, inflating each row from the layout
 * resource passed in and showing the name in tvSubjectName.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import global.eye.technospectra.R;

import java.util.List;

public class SubjectAdapter extends ArrayAdapter<String> {
    Context context;
    List<String>subjectList;
    int resource;
    public SubjectAdapter(@NonNull Context context, int resource, List<String> subjectList) {
        super(context, resource, subjectList);
        this.context=context;
        this.subjectList=subjectList;
        this.resource=resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused; with a null root,
        // the layout root's own layout parameters are not applied.
        View view= LayoutInflater.from(context).inflate(resource,null,false);
        TextView tvSub=view.findViewById(R.id.tvSubjectName);
        tvSub.setText(subjectList.get(position));
        return view;

    }
}
