/*
 * Shows news items in a recycler list with header and footer support from its base adapter. The
 * activity supplies an empty-state view, a click listener and the list data. setItems replaces the
 * list and appendItems extends it, and both then show the empty view exactly when no items remain.
 * Each bound row gets its own click listener carrying its item, and clicks come back through
 * onItemClick to the activity's listener.
 */
package cn.telvobex.feep.news;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.DateUtils;
import cn.telvobex.feep.core.common.util.DensityUtils;
import cn.telvobex.feep.utils.ListIconUtil;

import java.util.List;

public class NewsAdapter extends HeaderFooterRecyclerAdapter {

    /**
     * The list passed in is stored as is, not copied, so appendItems adds into the same list
     * object the caller handed over.
     */
    private List<FEListItem> items;
    private ItemClickListener itemClickListener;
    /**
     * Must be set before setItems or appendItems runs, since both change its visibility without a
     * null check.
     */
    private View emptyView;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * A null or empty list shows the empty view and reports a data count of 0.
     */
    public void setItems(List<FEListItem> items) {
        this.items = items;
        notifyDataSetChanged();
        emptyView.setVisibility(CommonUtils.isCollectionEmpty(this.items) ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty or null batch leaves the data untouched and skips the refresh, but still recomputes
     * the empty view's visibility.
     */
    public void appendItems(List<FEListItem> items) {
        if (!CommonUtils.isCollectionEmpty(items)) {
            // The first non-empty batch after a null list is adopted as the list itself.
            if (this.items == null) {
                this.items = items;
            } else {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
        emptyView.setVisibility(CommonUtils.isCollectionEmpty(this.items) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty here, so the base adapter sees zero data rows rather than
        // failing.
        return CommonUtils.isCollectionEmpty(items) ? 0 : items.size();
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        FEListItem item = items.get(position);

        String category = item.getCategory();
        // An empty category hides the label, and a present one also picks a background that
        // matches its text.
        if (!TextUtils.isEmpty(category)) {
            newsViewHolder.categoryView.setVisibility(View.VISIBLE);
            newsViewHolder.categoryView.setText(category);
            newsViewHolder.categoryView.setBackgroundResource(ListIconUtil.getIconBackground(category));
        } else {
            newsViewHolder.categoryView.setVisibility(View.GONE);
        }

        String title = item.getTitle();
        newsViewHolder.titleView.setText(title);

        String content = item.getContent();
        // The content text is set even when hidden, so an empty value also clears text left over
        // from a recycled row.
        newsViewHolder.contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        newsViewHolder.contentView.setText(content);

        String sendUser = item.getSendUser();
        // When there is no sender, the message type is shown in the sender slot instead.
        newsViewHolder.senderView.setText(TextUtils.isEmpty(sendUser) ? item.getMsgType() : sendUser);

        String viewCount = item.getBadge();
        // The badge value is shown as the view count, and an empty badge hides the whole
        // view-count group.
        boolean hasViewCount = !TextUtils.isEmpty(viewCount);
        newsViewHolder.viewCountLayout.setVisibility(hasViewCount ? View.VISIBLE : View.GONE);
        newsViewHolder.viewCountView.setText(viewCount);

        String sendTime = DateUtils.getDatePrefix(item.getSendTime());
        newsViewHolder.sendTimeView.setText(sendTime);
        if (!hasViewCount) {
            // without a view count the send time moves to the right edge
            newsViewHolder.sendTimeLayout.setGravity(Gravity.RIGHT);
            newsViewHolder.sendTimeLayout.setPadding(0, 0, DensityUtils.dp2px(16.0F), 0);
        }

        // A new listener is created on each bind, so a recycled row always opens the item it
        // currently shows.
        newsViewHolder.itemView.setOnClickListener(ItemViewClickListener.create(this, item));
    }

    /**
     * Does nothing when no listener has been set. The view argument is not passed on.
     */
    void onItemClick(FEListItem item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Every data row uses the same layout, whatever the view type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_bulletin, parent, false);
        return new NewsViewHolder(itemView);
    }

    public interface ItemClickListener {
        void onItemClick(FEListItem item);
    }


    /**
     * Looks up each child view once per inflated row, so binding only fills them in.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public View viewCountLayout;
        public TextView categoryView;
        public TextView senderView;
        public TextView sendTimeView;
        public TextView titleView;
        public TextView viewCountView;
        public TextView contentView;
        public LinearLayout sendTimeLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            categoryView = (TextView) itemView.findViewById(R.id.tvCategory);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            contentView = (TextView) itemView.findViewById(R.id.tvContent);

            senderView = (TextView) itemView.findViewById(R.id.tvSendUser);
            sendTimeLayout = (LinearLayout) itemView.findViewById(R.id.layoutSendTime);
            sendTimeView = (TextView) itemView.findViewById(R.id.tvSendTime);
            viewCountLayout = itemView.findViewById(R.id.layoutViewCount);
            viewCountView = (TextView) itemView.findViewById(R.id.tvViewCount);
        }
    }
}
