/*
 * Lists note groups in a RecyclerView, each row showing a thumbnail, title and formatted date,
 * with the row layout chosen by the caller. Selection comes from outside. setSelectedIds supplies
 * the ids to highlight, and each bind tints and checks the matching rows. Checkboxes appear only
 * while GalleryActivity.actionMode is set.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import global.eye.technospectra.GalleryActivity;
import global.eye.technospectra.R;
import global.eye.technospectra.database.NoteGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {
    public ArrayList<NoteGroup> itemList = new ArrayList<>();
    private Context mContext;
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Layout resource inflated for every row; it must contain img, checkbox, rootview, tvTitle and
     * tvDate views, since the holder looks up all five.
     */
    int resource;

    public NoteAdapter(Context mContext, int resource) {
        this.mContext = mContext;
        this.resource = resource;
    }

    /**
     * add and clearItemList change the list without notifying; the caller must notify afterwards
     * for the change to show.
     */
    public void add(NoteGroup noteGroup) {
        itemList.add(noteGroup);
    }

    public void clearItemList(){
        itemList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.img.setClipToOutline(true);
        // Caching is off, so a changed thumbnail is read again; a half-size version loads first,
        // and the placeholder shows until either arrives.
        Glide.with(mContext).load(itemList.get(position).getThumbnail())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .apply(new RequestOptions().skipMemoryCache(true))
                .sizeMultiplier(1f).thumbnail(0.5f)
                .placeholder(R.drawable.note_vp_thumbnail)
                .into(holder.img);
        holder.tvTitle.setText(itemList.get(position).getTitle());

        // getDate() must match "yyyy-MM-dd HH:mm:ss", in UTC as SQLite's CURRENT_TIMESTAMP stores
        // it. It is shown as weekday dd/Mon/yyyy with default-locale names in the phone's zone. On
        // a parse failure, the recycled holder keeps its previous date text.
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date=sf.parse(itemList.get(position).getDate());
            SimpleDateFormat sd=new SimpleDateFormat("EEE dd/MMM/yyyy");
            holder.tvDate.setText(sd.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Rows are matched to the selection by group id rather than by position.
        final int id = itemList.get(position).getId();
        if (selectedIds.contains(id)) {
            holder.rootview.setForeground(new ColorDrawable(ContextCompat.getColor(mContext, R.color.selected_image_color)));
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(true);
        } else {
            holder.rootview.setForeground(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
            holder.checkbox.setChecked(false);
        }

        // A null actionMode means no selection is in progress, so checkboxes are hidden even on
        // rows marked selected above.
        if (GalleryActivity.actionMode == null)
            holder.checkbox.setVisibility(View.GONE);
        else holder.checkbox.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Stores the caller's list by reference and rebinds all rows.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tvTitle,tvDate;
        private CheckBox checkbox;
        private FrameLayout rootview;

        public ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            checkbox = v.findViewById(R.id.checkbox);
            rootview = v.findViewById(R.id.rootview);
            tvTitle= v.findViewById(R.id.tvTitle);
            tvDate= v.findViewById(R.id.tvDate);
        }
    }
}
