/*
 * Feeds a RecyclerView with advertisement cards; a null entry in the list stands for a loading row
 * with a progress bar. Item rows show a logo, poster name, title, date, a description cut to 150
 * characters, and an image. Each of these falls back to a default or to blank when the field is
 * empty or is the text "null". Tapping a card opens SingleNoticeAdvActivity with the
 * advertisement's fields as extras, plus fixed "null" strings for the tag, second banner, second
 * thumbnail and second video. mContext is taken from the parent in onCreateViewHolder, so it is
 * set before any binding or click uses it.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import global.eye.technospectra.R;
import global.eye.technospectra.SingleNoticeAdvActivity;
import global.eye.technospectra.model.Advertise;

import java.util.List;

public class AdvertisementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are returned by getItemViewType and switched on in onCreateViewHolder to choose
     * the row layout.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private List<Advertise> advertiseList;
    private Context mContext;

    public AdvertisementAdapter(List<Advertise> advs) {
        // The caller's list itself is kept, not a copy, so entries the caller adds or nulls out
        // appear after a notify call.
        advertiseList = advs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();  //Setting context globally in Adapter class
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_board_item, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            populateItemRows((MyViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so getItemViewType is never reached with it.
        return advertiseList == null ? 0 : advertiseList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading row, usually placed at the end while more items are
        // fetched.
        return advertiseList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView clgLogo;
        TextView tvTag, tvClgName, tvTitle, tvDate, tvDescr;
        LinearLayout llTag;
        ImageView img;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            clgLogo = view.findViewById(R.id.clgLogo);
            tvClgName = view.findViewById(R.id.tvClgName);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDate = view.findViewById(R.id.tvDate);
            tvDescr = view.findViewById(R.id.tvDescr);
            tvTag = view.findViewById(R.id.tvTag);
            cardView = view.findViewById(R.id.cardView);
            img = view.findViewById(R.id.img);
            llTag = view.findViewById(R.id.llTag);

            // The listener is set once per holder and reads getAdapterPosition at click time, so a
            // recycled holder opens whichever advertisement it currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SingleNoticeAdvActivity.class);

                    intent.putExtra("notificationId", 0);
                    // The advertisement id is sent as a String under "NoticeId", while
                    // "notificationId" is fixed at 0.
                    intent.putExtra("NoticeId", String.valueOf(advertiseList.get(getAdapterPosition()).getAdId()));
                    intent.putExtra("logo", advertiseList.get(getAdapterPosition()).getLogo());
                    intent.putExtra("name", advertiseList.get(getAdapterPosition()).getName());
                    intent.putExtra("mobile", advertiseList.get(getAdapterPosition()).getMobile());
                    intent.putExtra("title", advertiseList.get(getAdapterPosition()).getTitle());
                    intent.putExtra("published_date", advertiseList.get(getAdapterPosition()).getDate());
                    intent.putExtra("tag", "null");
                    intent.putExtra("description", advertiseList.get(getAdapterPosition()).getDescr());
                    intent.putExtra("path_banner_one", advertiseList.get(getAdapterPosition()).getImgUrl());
                    intent.putExtra("path_banner_two", "null");
                    intent.putExtra("path_video_thumb_one", advertiseList.get(getAdapterPosition()).getThumbnail());
                    intent.putExtra("path_video_thumb_two", "null");
                    intent.putExtra("path_video_one", advertiseList.get(getAdapterPosition()).getVideoUrl());
                    intent.putExtra("path_video_two", "null");
                    intent.putExtra("url_link_one", advertiseList.get(getAdapterPosition()).getHyperlink1());
                    intent.putExtra("url_link_two", advertiseList.get(getAdapterPosition()).getHyperlink2());
                    intent.putExtra("path_file_one", advertiseList.get(getAdapterPosition()).getFile1Url());
                    intent.putExtra("path_file_two", advertiseList.get(getAdapterPosition()).getFile2Url());
                    intent.putExtra("action", "Advertise");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    private void populateItemRows(MyViewHolder holder, int position) {
        // The font is loaded from assets again on every bind.
        Typeface openSans = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");

        holder.tvClgName.setTypeface(openSans, Typeface.BOLD);
        holder.tvTitle.setTypeface(openSans);

        holder.tvDate.setTypeface(openSans);
        holder.tvDescr.setTypeface(openSans);

        // Views are reset at the start of every bind so a recycled row does not keep the previous
        // advertisement's image or tag. The image becomes visible again only in the branches at
        // the end.
        holder.img.setVisibility(View.GONE);
        holder.llTag.setVisibility(View.VISIBLE);
        holder.tvTag.setVisibility(View.GONE);


        Advertise advertise = advertiseList.get(position);

        // The logo is trimmed and compared without regard to case, so " NULL " also falls back to
        // the bundled notice_logo drawable. Other values are loaded as server_file_path plus the
        // logo path.
        if (advertise.getLogo().trim().equalsIgnoreCase("") || advertise.getLogo().trim().equalsIgnoreCase("null")) {
            Glide.with(mContext).load(R.drawable.notice_logo).into(holder.clgLogo);
        } else {
            Glide.with(mContext).load(mContext.getString(R.string.server_file_path) + advertise.getLogo()).into(holder.clgLogo);
        }
        if (advertise.getName().trim().equalsIgnoreCase("null") || advertise.getName().trim().equalsIgnoreCase("")) {
            holder.tvClgName.setText(mContext.getString(R.string.notice_default_name));
        } else {
            holder.tvClgName.setText(advertise.getName());
        }
        if (!advertise.getTitle().trim().equalsIgnoreCase("null") && !advertise.getTitle().trim().equalsIgnoreCase("")) {
            holder.tvTitle.setText(advertise.getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        if (!advertise.getDate().trim().equalsIgnoreCase("null") && !advertise.getDate().trim().equalsIgnoreCase("")) {
            holder.tvDate.setText(convertDateToDDMMYY(advertise.getDate()));
        } else {
            holder.tvDate.setText("");
        }
        if (!advertise.getDescr().trim().equalsIgnoreCase("null") && !advertise.getDescr().trim().equalsIgnoreCase("")) {
            String descr = advertise.getDescr();
            // Only the first 150 characters are kept, and "..." is always appended. A
            // 200-character text shows 150 characters then "..."; a 20-character text shows all 20
            // then "...".
            if (descr.length() > 150) {
                descr = descr.substring(0, 150);
            }
            holder.tvDescr.setText(descr.trim() + "...");
        } else {
            holder.tvDescr.setText("");
        }

        // The thumbnail takes precedence over the image URL. If both are blank or "null", the
        // image stays hidden from the reset above.
        if (!advertise.getThumbnail().trim().equalsIgnoreCase("") && !advertise.getThumbnail().trim().equalsIgnoreCase("null")) {
            holder.img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mContext.getString(R.string.server_file_path) + advertise.getThumbnail()).into(holder.img);
        } else if (!advertise.getImgUrl().trim().equalsIgnoreCase("") && !advertise.getImgUrl().trim().equalsIgnoreCase("null")) {
            holder.img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mContext.getString(R.string.server_file_path) + advertise.getImgUrl()).into(holder.img);
        }
    }

    /**
     * Splits on '-' and reverses the three parts, so yyyy-MM-dd becomes dd-MM-yyyy. Text with
     * fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    public String convertDateToDDMMYY(String date) {
        String[] arr = date.split("-");
        return arr[2] + "-" + arr[1] + "-" + arr[0];
    }

    /**
     * Nothing needs binding here; the progress bar is already visible from the loading_item
     * layout.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

    }
}
