/*
 * Lists questions in a RecyclerView. Each row shows a serial number, the question text drawn as
 * HTML in a WebView, and a line with the year and marks. Rows read directly from the public
 * uwqList, so code holding the adapter can read or swap that list. A change to the list only
 * appears after the adapter is notified.
 */
package global.eye.technospectra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.R;
import global.eye.technospectra.model.Question;

import java.util.List;

public class UnitwiseQuestionsAdapter extends RecyclerView.Adapter<UnitwiseQuestionsAdapter.ViewHolder> {
    private Context mContext;
    public List<Question> uwqList;

    //Constructor of this class

    public UnitwiseQuestionsAdapter(Context mContext, List<Question> uwqList) {
        this.mContext = mContext;
        this.uwqList = uwqList;
    }

    @NonNull
    @Override
    public UnitwiseQuestionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Question q = uwqList.get(position);

        // Adds a closing bracket after the serial number, so serial number 3 shows as "3)".
        holder.tvSrNo.setText(String.valueOf(q.getSrNo())+")");
        // The question string is passed straight in as HTML, so any markup inside it renders as
        // markup. loadData would read it as URL-encoded and cut it at a "#" or decode a "%".
        holder.wvQues.loadDataWithBaseURL(null, q.getQuestion(), "text/html; charset=utf-8", "UTF-8", null);
        // Puts the year, three spaces, then the marks in brackets. For year 2 and marks 5 the text
        // is "2   (5) marks".
        holder.tvYearAndMarks.setText(q.getYear()+"   ("+q.getMarks()+") marks");
    }

    @Override
    public int getItemCount() {
        return uwqList.size();
    }

    /**
     * Looks up the three views once per holder, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSrNo,tvYearAndMarks;
        WebView wvQues;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSrNo= itemView.findViewById(R.id.srno);
            wvQues= itemView.findViewById(R.id.question);
            tvYearAndMarks= itemView.findViewById(R.id.tvYearAndMarks);
        }
    }
}
