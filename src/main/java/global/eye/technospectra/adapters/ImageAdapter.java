/*
 * Shows a note's images in a RecyclerView: an entry whose id is 0 shows an "add image" tile, and
 * every other entry shows its stored file. Selection is driven from outside. setSelectedIds hands
 * in the ids to highlight, and each bind tints and checks the matching rows. Whether checkboxes
 * appear at all depends on NoteDetailActivity.editClick. The two bitmap helpers decode a file at
 * reduced size and do not touch the list.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import global.eye.technospectra.NoteDetailActivity;
import global.eye.technospectra.R;
import global.eye.technospectra.database.NoteImages;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    public ArrayList<NoteImages> itemList = new ArrayList<>();
    private Context mContext;
    private List<Integer> selectedIds = new ArrayList<>();
    public ImageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Neither add nor remove notifies the adapter; the caller must call a notify method afterwards
     * for the change to show.
     */
    public void add(NoteImages noteImages) {
        itemList.add(noteImages);
    }

    public void remove(NoteImages noteImages) {
        itemList.remove(noteImages);
    }

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageAdapter.ViewHolder holder, int position) {
        holder.img.setClipToOutline(true);
        // Id 0 marks the add tile, which shows a bundled icon centered inside the view instead of
        // an image file.
        if (itemList.get(position).getId() == 0) {
            holder.img.setAdjustViewBounds(true);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(mContext)
                    .load(R.drawable.iconfinder_image_add_)
                    .into(holder.img);

        } else {
            // Disk and memory caching are both off, so an image rewritten at the same path is read
            // again rather than served stale.
            Glide.with(mContext).load(itemList.get(position).getImgPath()).centerCrop()
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .apply(new RequestOptions().skipMemoryCache(true))
                    .into(holder.img);

        }
        final int id = itemList.get(position).getId();
        // Selection is matched by item id, not position; the checkbox is checked here, but its
        // visibility is settled just below.
        if (selectedIds.contains(id)) {
            holder.rootview.setForeground(new ColorDrawable(ContextCompat.getColor(mContext, R.color.selected_image_color)));
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(true);
        } else {
            holder.rootview.setForeground(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
            holder.checkbox.setChecked(false);
        }
        // The static edit flag overrides the visibility set above: outside edit mode no checkbox
        // shows, even on a selected row.
        if(!NoteDetailActivity.editClick)
            holder.checkbox.setVisibility(View.GONE);
        else
            holder.checkbox.setVisibility(View.VISIBLE);
    }

    /**
     * The first pass reads only the size into options, and the second decodes pixels at the sample
     * size computed from it. If the file cannot be decoded, the size stays unknown, the sample
     * size stays 1 and the second pass returns null.
     */
    public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a photo 4000 wide by 3000 high with an 800x600 request is landscape, giving
        // round(3000/600) = 5, while a picture already within the request keeps 1. BitmapFactory
        // rounds a sample size down to a power of two, so 5 decodes at one quarter per side.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                // Landscape images are scaled by the height ratio
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                // Other images are scaled by the width ratio
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Keeps the caller's list itself and rebinds every row, so later changes to that list show on
     * the next rebind.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private CheckBox checkbox;
        private FrameLayout rootview;

        public ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            checkbox = v.findViewById(R.id.checkbox);
            rootview = v.findViewById(R.id.rootview);
        }
    }
}
