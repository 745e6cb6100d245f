/*
 * Recycler adapter for approval rows built on HeaderFooterRecyclerAdapter: setItems replaces the
 * data and addItems appends pages, each followed by a full refresh through notifyDataSetChanged.
 * bindDataViewHolder fills title, sender and date and attaches a per-row
 * ApprovalItemClickListener, which calls back into onItemClick to reach the registered
 * ItemClickListener.
 */
package cn.telvobex.feep.commonality.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalListAdapter extends HeaderFooterRecyclerAdapter {

    private List<FEListItem> items;
    private ItemClickListener approvalClickListener;


    public void setItems(List<FEListItem> contacts) {
        // Null or empty input becomes a new empty list, so later calls never meet a null list; a
        // non-empty list is kept as the same object, and addItems appends into it.
        items = CommonUtils.isCollectionEmpty(contacts) ? new ArrayList<FEListItem>() : contacts;
        notifyDataSetChanged();
    }

    public void addItems(List<FEListItem> items) {
        if (CommonUtils.isCollectionEmpty(items)) {
            return;
        }
        // Creates a list when none exists or the current one is empty, sized for the incoming
        // page.
        if (CommonUtils.isCollectionEmpty(this.items)){
            this.items = new ArrayList<>(items.size());
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean hasFewerItemsThan(int count) {
        // False when there are no items at all; for example 5 items with count 10 gives true,
        // while 0 items gives false.
        return !CommonUtils.isCollectionEmpty(items) && items.size() < count;
    }

    public void setItemClickListener(ItemClickListener approvalClickListener) {
        this.approvalClickListener = approvalClickListener;
    }

    @Override
    public int getDataCount() {
        return CommonUtils.isCollectionEmpty(items) ? 0 : items.size();
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ApprovalViewHolder holder = (ApprovalViewHolder) viewHolder;
        FEListItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.authorView.setText(item.getSendUser());
        holder.dateView.setText(DateUtils.getDatePrefix(item.getSendTime()));
        // A new listener on each bind ties the click to this position's item, so a recycled holder
        // reports the item it currently shows.
        holder.itemView.setOnClickListener(ApprovalItemClickListener.create(this, item));
    }

    void onItemClick(FEListItem item, View view) {
        // Clicks are ignored until setItemClickListener has been called.
        if (approvalClickListener != null) {
            approvalClickListener.onItemClick(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_approval_collaboration_item, parent, false);
        return new ApprovalViewHolder(itemView);
    }

    public class ApprovalViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleView;
        public TextView authorView;
        public TextView dateView;

        public ApprovalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tvApprovalItemTitle);
            authorView = (TextView) itemView.findViewById(R.id.tvApprovalItemAuthor);
            dateView = (TextView) itemView.findViewById(R.id.tvApprovalItemDate);
        }
    }

    public interface ItemClickListener {

        void onItemClick(FEListItem selectedItem);
    }
}
