/*
 * Shows a list of notices in a RecyclerView, where a null list entry becomes a loading row and
 * every other entry becomes a notice card. The adapter never changes the list it is given, so
 * whoever owns that list must notify the adapter after changing it. Binding shows a field only
 * when its trimmed text is neither empty nor "null", and picks one media preview per card. Tapping
 * a card opens SingleNoticeAdvActivity with the tapped notice's fields as intent extras.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import global.eye.technospectra.R;
import global.eye.technospectra.SingleNoticeAdvActivity;
import global.eye.technospectra.model.Notice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as passed in and not copied; a null entry at any position marks a loading row there.
     */
    private List<Notice> noticeList;
    /**
     * Taken from the parent in onCreateViewHolder and used by binding and by the card click
     * handler, so it is set before either of them runs.
     */
    private Context mContext;
    /**
     * Returned by getItemViewType and tested in onCreateViewHolder; any type other than
     * VIEW_TYPE_ITEM inflates the loading layout.
     */
    private final int VIEW_TYPE_ITEM=0, VIEW_TYPE_LOADING=1;
    public NoticeBoardAdapter(List<Notice> noticeList){
        this.noticeList=noticeList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext=parent.getContext();
        if(viewType==VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_board_item, parent, false);
            return new NoticeBoardAdapter.MyViewHolder(view);
        }
       else{
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            return new NoticeBoardAdapter.LoadingViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  int position) {
        // Dispatches on the holder class that was created for the view type, so a null entry never
        // reaches populateItemRows.
        if(holder instanceof MyViewHolder)
            populateItemRows((MyViewHolder)holder,position);
        else if(holder instanceof LoadingViewHolder)
            showLoadingView((LoadingViewHolder)holder,position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound and getItemViewType is never asked for
        // a position.
        return noticeList==null ?0:noticeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for entries [noticeA, noticeB, null], positions 0 and 1 give VIEW_TYPE_ITEM and
        // position 2 gives VIEW_TYPE_LOADING.
        return noticeList.get(position)==null ? VIEW_TYPE_LOADING :VIEW_TYPE_ITEM;
    }

  /**
   * Holds only the loading row's progress bar; nothing is bound into it.
   */
  private class LoadingViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar=itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Caches the card's child views once per inflated row; the click listener is attached here, so
     * it is not added again on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvClgName,tvTitle,tvDate,tvDescr,tvTag;
        ImageView img;
        CircleImageView clgLogo;
        LinearLayout llTag;
        FrameLayout frameLayout;
        ImageView VideoPreviewPlayButton;
        CardView cardView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            clgLogo=itemView.findViewById(R.id.clgLogo);
            tvClgName=itemView.findViewById(R.id.tvClgName);
            tvTitle=itemView.findViewById(R.id.tvTitle);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvDescr=itemView.findViewById(R.id.tvDescr);
            tvTag=itemView.findViewById(R.id.tvTag);
            cardView=itemView.findViewById(R.id.cardView);
            img=itemView.findViewById(R.id.img);
            llTag=itemView.findViewById(R.id.llTag);
            frameLayout = itemView.findViewById(R.id.frameLayout);
            VideoPreviewPlayButton = itemView.findViewById(R.id.VideoPreviewPlayButton);

            // The notice is looked up at the holder's current adapter position when tapped, not at
            // the position it was bound at, so the tap follows the list after inserts or removals.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cards opened from this list always send notificationId 0 and action
                    // "Notice"; the other extras copy the tapped notice's fields.
                    Intent intent = new Intent(mContext, SingleNoticeAdvActivity.class);
                    intent.putExtra("notificationId", 0);
                    // The notice id is sent as its string form.
                    intent.putExtra("NoticeId", String.valueOf(noticeList.get(getAdapterPosition()).getNoticeId()));
                    intent.putExtra("logo", noticeList.get(getAdapterPosition()).getLogo());
                    intent.putExtra("name", noticeList.get(getAdapterPosition()).getName());
                    intent.putExtra("mobile", noticeList.get(getAdapterPosition()).getMobile());
                    intent.putExtra("title", noticeList.get(getAdapterPosition()).getTitle());
                    intent.putExtra("published_date", noticeList.get(getAdapterPosition()).getDate());
                    intent.putExtra("tag", noticeList.get(getAdapterPosition()).getTag());
                    intent.putExtra("description", noticeList.get(getAdapterPosition()).getDescr());

                    intent.putExtra("path_banner_one", noticeList.get(getAdapterPosition()).getImg_url1());
                    intent.putExtra("path_banner_two",noticeList.get(getAdapterPosition()).getImg_url2());

                    intent.putExtra("path_video_thumb_one", noticeList.get(getAdapterPosition()).getThumbnail1());
                    intent.putExtra("path_video_thumb_two", noticeList.get(getAdapterPosition()).getThumbnail2());

                    intent.putExtra("path_video_one", noticeList.get(getAdapterPosition()).getVideo_url1());
                    intent.putExtra("path_video_two",noticeList.get(getAdapterPosition()).getVideo_url2());

                    intent.putExtra("url_link_one",noticeList.get(getAdapterPosition()).getHyperlink1());
                    intent.putExtra("url_link_two",noticeList.get(getAdapterPosition()).getHyperlink2());

                    intent.putExtra("path_file_one",noticeList.get(getAdapterPosition()).getFile1Url());
                    intent.putExtra("path_file_two", noticeList.get(getAdapterPosition()).getFile2Url());


                    intent.putExtra("action", "Notice");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void showLoadingView(LoadingViewHolder holder, int position){

    }

    /**
     * Binds one notice. A field is shown only when its trimmed string is neither empty nor the
     * literal "null". Title, date and description are otherwise shown empty; the tag is left as
     * the recycled view last held it.
     */
    private void populateItemRows(MyViewHolder holder,  int position) {
        // The font is loaded from the app's assets on every bind; the name and the title use its
        // bold style.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");
        holder.tvClgName.setTypeface(typeface,Typeface.BOLD);
        holder.tvTitle.setTypeface(typeface,Typeface.BOLD);
        holder.tvDate.setTypeface(typeface);
        holder.tvDescr.setTypeface(typeface);

        // Resets the image and play button to hidden and the tag row to visible before the media
        // checks below, since the holder may have shown media for another notice.
        holder.img.setVisibility(View.GONE);
        holder.VideoPreviewPlayButton.setVisibility(View.GONE);
        holder.llTag.setVisibility(View.VISIBLE);
        // Each getter that is checked with trim() below must return non-null for the bind to
        // finish.
        Notice notice = noticeList.get(position);

        // The logo path is relative and is appended to the server_file_path string resource;
        // without a usable path the bundled notice logo is loaded, so a recycled row never keeps
        // another notice's logo.
        if (!(notice.getLogo().trim().equalsIgnoreCase("")) && !(notice.getLogo().trim().equalsIgnoreCase("null"))) {
            Glide.with(mContext)
                    .load(mContext.getString(R.string.server_file_path)+notice.getLogo())
                    .into(holder.clgLogo);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.notice_logo)
                  .into(holder.clgLogo);
        }

        // An empty or "null" name falls back to the notice_default_name string.
        if (notice.getName().trim().equalsIgnoreCase("null") || notice.getName().trim().equalsIgnoreCase("")) {
            holder.tvClgName.setText(mContext.getString(R.string.notice_default_name));
        }else{
            holder.tvClgName.setText(notice.getName());
        }

        if (!(notice.getTitle().trim().equalsIgnoreCase("null")) && !(notice.getTitle().trim().equalsIgnoreCase(""))){
            holder.tvTitle.setText(notice.getTitle());
        } else {
            holder.tvTitle.setText("");
        }

        if(!(notice.getDate().trim().equalsIgnoreCase("null")) && !(notice.getDate().trim().equalsIgnoreCase("")))
        {
            // The stored date is parsed as yyyy-MM-dd HH:mm:ss in the device zone and shown as
            // day, short month name and year; if parsing fails the date view keeps whatever text
            // it had before.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d = simpleDateFormat.parse(notice.getDate());
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MMM-yyyy");
                holder.tvDate.setText(simpleDateFormat1.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.tvDate.setText("");
        }

        if (!(notice.getDescr().trim().equalsIgnoreCase("null")) && !(notice.getDescr().trim().equalsIgnoreCase(""))) {
            String desc = notice.getDescr();
            // Example: a 200-character description is cut to its first 150 characters, trimmed and
            // given "..."; a 40-character one is kept whole but still gets "..." appended.
            if (desc.length() > 150)
                desc = desc.substring(0, 150);
            holder.tvDescr.setText(desc.trim() + "...");
        } else {
            holder.tvDescr.setText("");
        }

        // Tag codes are compared without trimming: "0" to "4" map to the five scope labels, and
        // any other value leaves the text unchanged.
        if (notice.getTag().equalsIgnoreCase("0")) {
            holder.tvTag.setText("Global");
        }else if (notice.getTag().equalsIgnoreCase("1")) {
            holder.tvTag.setText("University");
        }else if (notice.getTag().equalsIgnoreCase("2")) {
            holder.tvTag.setText("Regional");
        }else if (notice.getTag().equalsIgnoreCase("3")) {
            holder.tvTag.setText("College");
        }else if (notice.getTag().equalsIgnoreCase("4")) {
            holder.tvTag.setText("Department");
        }

       // A notice with a usable video URL in either slot gets a video preview; otherwise it falls
       // back to its banner images.
       if( (!(notice.getVideo_url1().trim().equals("")) && !(notice.getVideo_url1().trim().equals("null")))
                || (!(notice.getVideo_url2().equals("")) && !(notice.getVideo_url2().equals("null")))
        ){

            // Thumbnail 1 is preferred over thumbnail 2, and with neither the blank thumbnail
            // drawable is shown; in all three cases the play button is made visible over the
            // image.
            if (!(notice.getThumbnail1().trim().equalsIgnoreCase("")) && !(notice.getThumbnail1().trim().equalsIgnoreCase("null"))) {
                holder.img.setVisibility(View.VISIBLE);
                holder.frameLayout.setVisibility(View.VISIBLE);
                holder.VideoPreviewPlayButton.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(mContext.getString(R.string.server_file_path)+notice.getThumbnail1())
                        .into(holder.img);
            }else if (!(notice.getThumbnail2().trim().equalsIgnoreCase("")) && !(notice.getThumbnail2().trim().equalsIgnoreCase("null"))) {
                holder.img.setVisibility(View.VISIBLE);
                holder.frameLayout.setVisibility(View.VISIBLE);
                holder.VideoPreviewPlayButton.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(mContext.getString(R.string.server_file_path)+notice.getThumbnail2())
                        .into(holder.img);
            }
            else{
                holder.img.setVisibility(View.VISIBLE);
                holder.frameLayout.setVisibility(View.VISIBLE);
                holder.VideoPreviewPlayButton.setVisibility(View.VISIBLE);

                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_blank));
            }

        }else{
            // Banner 1 is preferred over banner 2, and the play button stays hidden from the reset
            // above; with neither banner the image view also stays hidden.
            if (!(notice.getImg_url1().trim().equalsIgnoreCase("")) && !(notice.getImg_url1().trim().equalsIgnoreCase("null"))) {
                holder.img.setVisibility(View.VISIBLE);
                holder.frameLayout.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(mContext.getString(R.string.server_file_path)+notice.getImg_url1())
                        .into(holder.img);
            }else if (!(notice.getImg_url2().trim().equalsIgnoreCase("")) && !(notice.getImg_url2().trim().equalsIgnoreCase("null"))) {
                holder.img.setVisibility(View.VISIBLE);
                holder.frameLayout.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(mContext.getString(R.string.server_file_path)+notice.getImg_url2())
                        .into(holder.img);
            }
        }
    }
}
