/*
 * Lists stored notifications, highlighting those whose status is "not clicked" and showing each
 * one's timestamp in local time. Tapping a row writes "clicked" through DatabaseHelper, mirrors it
 * in the in-memory entry and redraws the list. It then opens SingleNoticeAdvActivity with the
 * notification's notice fields as extras. The status field is the state that the row colours, the
 * database update and the click handler share.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import global.eye.technospectra.R;
import global.eye.technospectra.SingleNoticeAdvActivity;
import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.database.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    /**
     * Must be non-null, because getItemCount reads its size directly; it is held as passed in, not
     * copied.
     */
    List<Notification> nList;
    /**
     * Supplied by the caller rather than taken from the parent view; used for Glide, resources,
     * the database helper and starting the activity.
     */
    Context context;
    public NotificationAdapter(List<Notification> list,  Context context){
        nList = list;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvTitle.setText(nList.get(position).getTitle());
        holder.tvDesc.setText(nList.get(position).getDesc());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The timestamp is SQLite's CURRENT_TIMESTAMP, so it is parsed as UTC. The output
            // formatter uses the device's default zone, so the shown time is converted to local
            // time on a 12-hour clock with AM/PM. On a parse failure tvTime keeps its previous text.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = simpleDateFormat.parse(nList.get(position).getTimestamp());
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            holder.tvTime.setText(simpleDateFormat1.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An empty or "null" logo loads the bundled notice logo, so a recycled row never shows the
        // previous entry's logo; otherwise the relative path is appended to server_file_path.
        if (!(nList.get(position).getLogo().equalsIgnoreCase("")) && !(nList.get(position).getLogo().equalsIgnoreCase("null"))) {
            Glide.with(context)
                    .load(context.getString(R.string.server_file_path) + nList.get(position).getLogo())
                    .into(holder.img);
        } else {
            Glide.with(context)
                    .load(R.drawable.notice_logo)
                    .into(holder.img);
        }

        // Status is trimmed and compared ignoring case. Only "not clicked" gets the highlighted
        // style of white text on a blue background with a semi-transparent white time, and every
        // other value gets dark text on white. Both branches set all four colours because rows are
        // recycled.
        if(nList.get(position).getStatus().trim().equalsIgnoreCase("not clicked")){
            holder.llMain.setBackgroundColor(Color.parseColor("#006699"));
            holder.tvTitle.setTextColor(Color.WHITE);
            holder.tvDesc.setTextColor(Color.WHITE);
            holder.tvTime.setTextColor(Color.parseColor("#99ffffff"));
        }else{
            holder.llMain.setBackgroundColor(Color.WHITE);
            holder.tvTitle.setTextColor(Color.BLACK);
            holder.tvDesc.setTextColor(Color.BLACK);
            holder.tvTime.setTextColor(Color.parseColor("#66000000"));
        }

        // The listener captures the position this row was bound at; notifyDataSetChanged rebinds
        // every row, so each listener is replaced after a change.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is written through the database helper and then set on the in-memory
                // entry, which onBindViewHolder reads, so the redraw shows this row in the read
                // style.
                DatabaseHelper databaseHelper = new DatabaseHelper(context);
                databaseHelper.updateNotificationStatus("clicked", nList.get(position).getId());

               nList.get(position).setStatus("clicked");
               notifyDataSetChanged();

                //open single notice
                Intent intent = new Intent(context, SingleNoticeAdvActivity.class);
                // NoticeId carries the notification's notice id, not the row id used for the
                // status update above.
                intent.putExtra("NoticeId", String.valueOf(nList.get(position).getNotificationId()));
                intent.putExtra("logo", nList.get(position).getLogo());
                intent.putExtra("name", nList.get(position).getName());
                // For the "Notice" action the mobile extra is sent empty, and any other action
                // passes the stored number; getAction() must be non-null here.
                if(nList.get(position).getAction().equals("Notice"))
                    intent.putExtra("mobile", "");
                else
                    intent.putExtra("mobile", nList.get(position).getMobile());
                intent.putExtra("title", nList.get(position).getNoticeTitle());
                intent.putExtra("published_date", nList.get(position).getPublishDate());
                intent.putExtra("tag", nList.get(position).getTag());
                intent.putExtra("description", nList.get(position).getDesc());

                intent.putExtra("path_banner_one", nList.get(position).getImg1());
                intent.putExtra("path_banner_two", nList.get(position).getImg2());

                intent.putExtra("path_video_thumb_one", nList.get(position).getThumbnail1());
                intent.putExtra("path_video_thumb_two", nList.get(position).getThumbnail2());

                intent.putExtra("path_video_one", nList.get(position).getVideo1());
                intent.putExtra("path_video_two", nList.get(position).getVideo2());

                intent.putExtra("url_link_one", nList.get(position).getHyperlink1());
                intent.putExtra("url_link_two", nList.get(position).getHyperlink2());

                intent.putExtra("path_file_one", nList.get(position).getFile1());
                intent.putExtra("path_file_two", nList.get(position).getFile2());

                // The stored action is passed through, whereas the notice board adapter always
                // sends "Notice".
                intent.putExtra("action", nList.get(position).getAction());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        TextView tvTitle, tvDesc, tvTime;
        ImageView img;
        public MyViewHolder(View view) {
            super(view);
             llMain = view.findViewById(R.id.llMain);
             tvTitle = view.findViewById(R.id.tvTitle);
             tvDesc = view.findViewById(R.id.tvDesc);
             tvTime = view.findViewById(R.id.tvTime);
             img = view.findViewById(R.id.imgLogo);
        }
    }

}
