/*
 * Shows work-plan rows in a RecyclerView on top of ListRecyclerAdapter, whose dataList and
 * itemClickListener it uses. Each row gets the sender, the time, the title with its HTML markup
 * reduced to text, and a formatted reply count. A click hands that row's bean to the listener.
 * updateItem raises the reply count of matching rows in place and redraws only those positions.
 */
package cn.telvobex.feep.workplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;
import cn.telvobex.feep.workplan.bean.WorkPlanListItemBean;

/**
 * 工作计划列表: 发布人, 时间, 内容, 回复数
 */
public class WorkPlanListAdapter extends ListRecyclerAdapter<WorkPlanListItemBean> {
    private final Context context;

    public WorkPlanListAdapter(Context context) {
        this.context = context;
    }

    /** 计划有了新的回复: 该行的回复数加一 */
    public void updateItem(String planId) {
        // The null check runs on every pass, so a null list does nothing. The loop does not stop
        // at the first match, so every row with that id gains one. TextUtils.equals also matches a
        // null planId against rows whose id is null.
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            WorkPlanListItemBean item = dataList.get(i);
            if (TextUtils.equals(item.getId(), planId)) {
                item.setReplyNums(item.getReplyNums() + 1);
                // Rebinds only this position, which re-reads the new count through
                // bindDataViewHolder.
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_workplan_list, parent, false));
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final WorkPlanListItemBean item = dataList.get(position);
        holder.userText.setText(item.getSendUser());
        holder.timeText.setText(item.getSendTime());
        // Html.fromHtml turns the markup into styled text, toString drops the styling and trim
        // removes outer whitespace. A null title shows as empty.
        holder.titleText.setText(item.getTitle() == null ? "" : Html.fromHtml(item.getTitle()).toString().trim());
        // The reply count is the format argument of the string resource.
        holder.replyText.setText(context.getString(R.string.workplan_reply_nums, item.getReplyNums()));
        // item is final, so the click reports the bean that was bound at this position.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item);
            }
        });
    }

    /**
     * Finds the four TextViews once per inflated row, so binding only sets text.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView userText;
        final TextView timeText;
        final TextView titleText;
        final TextView replyText;

        ViewHolder(View itemView) {
            super(itemView);
            userText = (TextView) itemView.findViewById(R.id.workplan_item_user);
            timeText = (TextView) itemView.findViewById(R.id.workplan_item_time);
            titleText = (TextView) itemView.findViewById(R.id.workplan_item_title);
            replyText = (TextView) itemView.findViewById(R.id.workplan_item_reply);
        }
    }
}
