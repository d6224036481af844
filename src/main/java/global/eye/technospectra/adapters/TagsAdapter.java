/*
 * Shows selectable tag chips and keeps each tag's selection in a parallel list of flags, all false
 * at construction. Tapping a chip flips its flag and restyles the chip at once. When the context
 * is NoticeBoardActivity, the tap also reports the position through addTag or removeTag. Binding
 * restyles rows from the flags, so selections survive scrolling and recycling.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.NoticeBoardActivity;
import global.eye.technospectra.R;
import global.eye.technospectra.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.MyViewHolder> {
    List<String> tagsList;
    Context context;
    PrefManager prefManager;
    /**
     * One flag per tag, true when selected. It is sized from the list at construction, so binding
     * a tag that was added to the list later would throw IndexOutOfBoundsException.
     */
    List<Boolean> tagColor;
    public TagsAdapter(List<String>l, Context context){
        this.tagsList=l;
        this.context=context;
        prefManager = new PrefManager(context);
        tagColor = new ArrayList<>();

        for(int i=0; i<l.size(); i++){
            tagColor.add(false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, final int position) {
        // The click handler sets the selected style, and a rebound row takes its tag's style here.
        holder.tvTag.setText(tagsList.get(position));
        holder.llTag.setBackgroundDrawable(context.getResources().getDrawable(tagColor.get(position) ? R.drawable.tag_border_selected : R.drawable.tag_border));
        holder.tvTag.setTextColor(tagColor.get(position) ? Color.WHITE : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return tagsList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvTag;
        RelativeLayout llTag;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTag=itemView.findViewById(R.id.tvTag);
            llTag=itemView.findViewById(R.id.llTag);
            // Only taps on the text view toggle the chip, and the position is read at tap time.
            // Example: tapping an unselected tag at position 2 sets its flag to true and calls
            // addTag(2); tapping it again sets the flag to false and calls removeTag(2).
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if(tagColor.get(getAdapterPosition())){
                            llTag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_border));
                            tvTag.setTextColor(Color.BLACK);
                            tagColor.set(getAdapterPosition(), false);

                            if(context instanceof NoticeBoardActivity){
                                ((NoticeBoardActivity)context).removeTag(getAdapterPosition());
                            }
                        }else{
                            llTag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_border_selected));
                            tvTag.setTextColor(Color.WHITE);
                            tagColor.set(getAdapterPosition(), true);

                            if(context instanceof NoticeBoardActivity){
                                ((NoticeBoardActivity)context).addTag(getAdapterPosition());
                            }
                        }
                }
            });
        }
    }
}
