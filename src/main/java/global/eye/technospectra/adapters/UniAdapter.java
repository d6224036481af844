/*
 * Shows universities by name in a scrolling list that can be narrowed by a text search, and
 * records the university the user taps. It keeps two lists: uniList, the full set that every
 * search runs against, and filteredUnivs, the set the rows are drawn from. UnivFilter builds a new
 * match list from uniList, and publishResults swaps that list in and redraws the rows. A tap reads
 * the row's university from filteredUnivs, writes its id, name, type and URLs to prefManager, sets
 * the college id to 0, and then opens SelectDeptAndYearActivity.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.R;
import global.eye.technospectra.SelectDeptAndYearActivity;
import global.eye.technospectra.model.University;
import global.eye.technospectra.utils.PrefManager;

import java.util.ArrayList;

public class UniAdapter extends RecyclerView.Adapter<UniAdapter.MyViewHolder> implements Filterable {
    /**
     * Rows, the row count and taps all index this list. It starts as the same object as uniList
     * and is replaced only in publishResults.
     */
    ArrayList<University> filteredUnivs;
    /**
     * Searches always run against this full list, so clearing a search after narrowing it brings
     * every university back.
     */
    ArrayList<University> uniList;
    Context context;
    UnivFilter univFilter;
    PrefManager prefManager;

    public UniAdapter(Context context, ArrayList<University> uniList) {
        this.uniList = uniList;
        this.context=context;
        this.filteredUnivs=uniList;
        prefManager=new PrefManager(context);
        // Creates the single UnivFilter now. Every later getFilter call returns this same
        // instance.
        getFilter();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.college_item,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position is an index into filteredUnivs, not into uniList.
        holder.tvClgName.setText(filteredUnivs.get(position).getUniName());
    }

    @Override
    public int getItemCount() {
        return filteredUnivs.size();
    }

    @Override
    public Filter getFilter() {
        if(univFilter==null){
            univFilter=new UnivFilter();
        }
        return univFilter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvClgName;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvClgName=itemView.findViewById(R.id.tvClgName);

            tvClgName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in CollegeAdapter, a row with no position yet selects nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Each tap overwrites every university value below and puts the college id
                    // back to 0.
                    prefManager.setCollegeId(0);
                    // The position is an index into the filtered list. While a search is active,
                    // tapping row 0 selects the first match, not the first university in uniList.
                    prefManager.setUniversityId(filteredUnivs.get(getAdapterPosition()).getUniId());
                    prefManager.setUniversityName(filteredUnivs.get(getAdapterPosition()).getUniName());
                    prefManager.setUniversityType(filteredUnivs.get(getAdapterPosition()).getUniType());
                    prefManager.setAptiTestUrl(filteredUnivs.get(getAdapterPosition()).getAptiTestUrl());
                    prefManager.setConfAlertUrl(filteredUnivs.get(getAdapterPosition()).getConfAlertUrl());
                    prefManager.setInternshipUrl(filteredUnivs.get(getAdapterPosition()).getInternshipUrl());
                    prefManager.setNpetlUrl(filteredUnivs.get(getAdapterPosition()).getNpetlUrl());
                    prefManager.setUniversityImageUrl(filteredUnivs.get(getAdapterPosition()).getUniImageUrl());
                    prefManager.setUniversityResultUrl(filteredUnivs.get(getAdapterPosition()).getUniResultUrl());
                    prefManager.setUnivForumUrl(filteredUnivs.get(getAdapterPosition()).getUnivForumUrl());
                    prefManager.setUniversityHallTicketUrl(filteredUnivs.get(getAdapterPosition()).getUniHallTicketUrl());
                    prefManager.setUniversityPhotocopyUrl(filteredUnivs.get(getAdapterPosition()).getUniPhotocopyUrl());
                    prefManager.setVirtualLabUrl(filteredUnivs.get(getAdapterPosition()).getVirtualLabUrl());

                    // The constructor's context starts the activity, and only after every value
                    // has been handed to prefManager.
                    Intent in=new Intent(context, SelectDeptAndYearActivity.class);
                    context.startActivity(in);

                }
            });
        }
    }
    /**
     * Does the search off the list itself and then hands the result to publishResults, which is
     * the only place that changes the displayed list.
     */
    private class UnivFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraints) {
            FilterResults results = new FilterResults();
            // A null or empty query skips matching and yields the full list.
            if (constraints != null && constraints.length() > 0) {

                // This local list hides the field of the same name, so the displayed rows stay as
                // they are until publishResults runs.
                ArrayList<University> filteredUnivs = new ArrayList<University>();
                for (University univ : uniList) {
                    // Matching ignores case and looks for the query anywhere in the name. For
                    // example, "uni" matches "State University".
                    if (univ.getUniName()
                            .toLowerCase()
                            .contains(constraints.toString().toLowerCase())) {
                        filteredUnivs.add(univ);
                    }
                    else if (univ.getUniName()
                            .toLowerCase()
                            .contains(constraints.toString().toLowerCase())) {
                        filteredUnivs.add(univ);
                    }

                }
                results.count = filteredUnivs.size();
                results.values = filteredUnivs;
            } else {
                results.count = uniList.size();
                // With no query, the full list object itself is returned, so filteredUnivs points
                // at uniList again.
                results.values = uniList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraints, FilterResults results) {
            // The cast holds because performFiltering only ever stores an ArrayList<University> in
            // values. notifyDataSetChanged then redraws every row.
            filteredUnivs = (ArrayList<University>) results.values;
            notifyDataSetChanged();
        }
    }
}
