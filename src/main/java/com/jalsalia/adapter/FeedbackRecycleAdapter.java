/*
 * Lists feedback records in a RecyclerView, one item_feedback row each, showing the question, the
 * reply or a waiting message, and the creation time. Rows are inflated in onCreateViewHolder and
 * filled from the record at the given position in onBindViewHolder.
 */
package com.jalsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlavex.common.SystemHelper;
import com.jalsalia.app.R;
import com.jalsalia.bean.FeedBackRecord;

import java.util.List;

public class FeedbackRecycleAdapter extends RecyclerView.Adapter<FeedbackRecycleAdapter.viewHolder> {
    private List<FeedBackRecord> feedBackRecordList;

    public FeedbackRecycleAdapter(List<FeedBackRecord> feedBackRecordList) {
        this.feedBackRecordList = feedBackRecordList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feedback,
                viewGroup, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder viewHolder, int position) {
        FeedBackRecord feedBackRecord = feedBackRecordList.get(position);
        viewHolder.tvQuestion.setText(feedBackRecord.getContent());
        // Only a null reply gets the placeholder telling the user the system has not replied yet;
        // an empty reply string is shown as an empty answer.
        if (feedBackRecord.getReplydesc() == null) {
            viewHolder.tvAnswer.setText("系统暂未回复，请耐心等待。。。");
        } else {
            viewHolder.tvAnswer.setText(feedBackRecord.getReplydesc());
        }
        // The creation time is turned into a string by concatenation and handed to
        // SystemHelper.stampToDate for the text shown.
        viewHolder.tvTime.setText(SystemHelper.stampToDate("" + feedBackRecord.getCreatetime()));
    }

    @Override
    public int getItemCount() {
        return feedBackRecordList.size();
    }

    static class viewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_question)
        TextView tvQuestion;
        @Bind(R.id.tv_answer)
        TextView tvAnswer;

        public viewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
