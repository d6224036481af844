/*
 * Shows a searchable list of colleges and, on a tap, saves the chosen college's details through
 * PrefManager and opens SelectDeptAndYearActivity. The full list and the shown list are two fields
 * that start as the same reference. CollegeFilter builds a new list from the full one and swaps it
 * in as the shown list. Binding, counting and clicks all index the shown list, so a tapped row's
 * position refers to the filtered list, not the full one.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.R;
import global.eye.technospectra.SelectDeptAndYearActivity;
import global.eye.technospectra.model.College;
import global.eye.technospectra.utils.PrefManager;

import java.util.ArrayList;

public class CollegeAdapter extends RecyclerView.Adapter<CollegeAdapter.MyViewHolder> implements Filterable {
    /**
     * Full, unfiltered source list; every filter pass searches this one, so an earlier search
     * never narrows a later one.
     */
    ArrayList<College> colleges;
    Context context;
    /**
     * Rows actually shown; publishResults reassigns it, and it is the colleges list itself
     * whenever the query is empty.
     */
    ArrayList<College> filteredColleges;
    CollegeFilter collegeFilter;
    PrefManager prefManager;

    public CollegeAdapter(ArrayList<College> collegeArrayList, Context context) {
        this.colleges = collegeArrayList;
        this.context = context;
        filteredColleges = collegeArrayList;
        prefManager = new PrefManager(context);
        // Creates the single CollegeFilter up front; later getFilter calls return that same
        // instance.
        getFilter();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.college_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CollegeAdapter.MyViewHolder holder, int i) {
        holder.tvClgName.setText(filteredColleges.get(i).getClgName());
    }

    @Override
    public int getItemCount() {
        return filteredColleges.size();
    }

    @Override
    public Filter getFilter() {
        if (collegeFilter == null) {
            collegeFilter = new CollegeFilter();
        }

        return collegeFilter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvClgName;

        public MyViewHolder( View view) {
            super(view);
            tvClgName = view.findViewById(R.id.tvClgName);
            tvClgName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Right after a filter pass the row has no position until the next layout, and
                    // the tap then selects nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Both branches store the college's id (under two keys), logo path, name,
                    // region and active flag. A flag that Integer.valueOf cannot parse throws
                    // after the first five are saved, so the next screen does not open.
                    if(filteredColleges.get(getAdapterPosition()).getActive_deactive().trim().equalsIgnoreCase("1"))
                    {
                        prefManager.setCollegeId1(filteredColleges.get(getAdapterPosition()).getClgId());
                        prefManager.setCollegeId(filteredColleges.get(getAdapterPosition()).getClgId());
                        prefManager.setLogoPath(filteredColleges.get(getAdapterPosition()).getPath_college_logo());
                        prefManager.setCollegeName(filteredColleges.get(getAdapterPosition()).getClgName());
                        prefManager.setRegionId(filteredColleges.get(getAdapterPosition()).getRegionId());
                        prefManager.setActiveState(Integer.valueOf(filteredColleges.get(getAdapterPosition()).getActive_deactive()));
                    }
                    else
                    {
                        prefManager.setCollegeId1(filteredColleges.get(getAdapterPosition()).getClgId());
                        prefManager.setCollegeId(filteredColleges.get(getAdapterPosition()).getClgId());
                        prefManager.setLogoPath(filteredColleges.get(getAdapterPosition()).getPath_college_logo());
                        prefManager.setCollegeName(filteredColleges.get(getAdapterPosition()).getClgName());
                        prefManager.setRegionId(filteredColleges.get(getAdapterPosition()).getRegionId());
                        prefManager.setActiveState(Integer.valueOf(filteredColleges.get(getAdapterPosition()).getActive_deactive()));
                    }

                    // Started only after the preferences above are written, so the chosen college
                    // is already saved when the next screen begins.
                    Intent intent = new Intent(context, SelectDeptAndYearActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    private class CollegeFilter extends Filter {
        /**
         * Runs on the Filter's worker thread; it only reads colleges and returns a new list,
         * leaving the shown list untouched until publishResults. Matching is a case-insensitive
         * substring test: the query "tech" keeps "Global Tech Institute" and drops "City Arts
         * College".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<College> filterList = new ArrayList<College>();
                for (College college : colleges) {
                    if (college.getClgName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        filterList.add(college);
                    else if (college.getClgName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(college);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty query restores the full list by reference, not as a copy.
                results.count = colleges.size();
                results.values = colleges;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

            // Runs on the main thread. The unchecked cast holds because performFiltering stores
            // only an ArrayList<College>, and every row is then redrawn.
            filteredColleges = (ArrayList<College>) results.values;
            notifyDataSetChanged();
        }

    }
}
