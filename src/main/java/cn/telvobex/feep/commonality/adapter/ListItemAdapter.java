/*
 * Binds FEListItem rows for the shared list screens on top of ListRecyclerAdapter, using its
 * inherited dataList and itemClickListener. bindDataViewHolder sets every view state in both
 * branches, because holders are reused and would otherwise keep another row's visibility, colour,
 * padding or background. Each row gets a ListItemClickListener that calls back into onItemClick,
 * which forwards the holder's root view and item to the registered listener.
 */
package cn.telvobex.feep.commonality.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.TitleUtils;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;
import cn.telvobex.feep.core.common.util.DateUtils;
import cn.telvobex.feep.core.common.util.DensityUtils;
import cn.telvobex.feep.utils.ListIconUtil;

public class ListItemAdapter extends ListRecyclerAdapter<FEListItem> {


    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItemViewHolder viewHolder = (ListItemViewHolder) holder;
        // Resets the normal background first; system items replace it below, and without this
        // reset a recycled holder would keep the disabled look.
        viewHolder.itemView.setBackgroundResource(R.drawable.listview_item_bg);

        final FEListItem fe = dataList.get(position);
        String title;
        // Titles that TitleUtils recognises as book titles are shown in their extracted form; all
        // others are shown as they are.
        if (TitleUtils.isBookTitle(fe.getTitle()))
            title = TitleUtils.extractBookTitle(fe.getTitle());
        else {
            title = fe.getTitle();
        }

        // Null or empty titles clear the text so a recycled row shows no stale title.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleView.setText(title);
        } else {
            viewHolder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(fe.getCategory())){
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            viewHolder.categoryView.setText(fe.getCategory());
            // The category text also picks its background drawable through ListIconUtil.
            viewHolder.categoryView.setBackgroundResource(ListIconUtil.getIconBackground(fe.getCategory()));
        }else
            viewHolder.categoryView.setVisibility(View.GONE);

        // System-type items get opaque grey title text and the disabled background; all others get
        // the darker title colour.
        if (fe.getRequestType() == FEEnum.ListRequestType.ListRequestTypeSystem) {
            viewHolder.titleView.setTextColor(0xFF999999);
            viewHolder.itemView.setBackgroundResource(R.drawable.listview_item_disenable_bg);
        } else {
            viewHolder.titleView.setTextColor(0xFF333333);
        }

        // Falls back to the message type when no sender is set.
        if (!TextUtils.isEmpty(fe.getSendUser())) {
            viewHolder.nameView.setText(fe.getSendUser());
        } else {
            viewHolder.nameView.setText(fe.getMsgType());
        }

        if (!TextUtils.isEmpty(fe.getContent())) {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setText(fe.getContent());
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }

        // With a badge, the count layout is shown and the bottom row has no gravity or padding;
        // without one, the bottom row is right-aligned with 16 dp of right padding.
        if (!TextUtils.isEmpty(fe.getBadge())) {
            viewHolder.numsView.setText(fe.getBadge());
            viewHolder.bottomLayout.setGravity(Gravity.NO_GRAVITY);
            viewHolder.bottomLayout.setPadding(0, 0, 0, 0);
            viewHolder.numsLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomLayout.setGravity(Gravity.RIGHT);
            viewHolder.bottomLayout.setPadding(0, 0, DensityUtils.dp2px(16f), 0);
            viewHolder.numsLayout.setVisibility(View.GONE);
        }

        String td = fe.getSendTime();
        // Send time is shown in the form produced by DateUtils.getDatePrefix.
        String time = DateUtils.getDatePrefix(td);
        viewHolder.timeView.setText(time);
        viewHolder.itemView.setOnClickListener(ListItemClickListener.create(this, viewHolder, fe));
    }

    void onItemClick(ListItemViewHolder holder, FEListItem item, View view) {
        // Passes the holder's root view rather than the clicked view; nothing happens when no
        // listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.itemView, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ListItemViewHolder(inflater.inflate(R.layout.fe_list_item, null));
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        TextView titleView;

        TextView nameView;

        TextView timeView;

        TextView contentView;

        TextView numsView;

        TextView categoryView;

        LinearLayout numsLayout;

        LinearLayout bottomLayout;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            categoryView = (TextView) itemView.findViewById(R.id.category_name);
            titleView = (TextView) itemView.findViewById(R.id.fe_list_item_title);
            nameView = (TextView) itemView.findViewById(R.id.fe_list_item_name);
            timeView = (TextView) itemView.findViewById(R.id.fe_list_item_time);
            contentView = (TextView) itemView.findViewById(R.id.fe_list_item_content);
            numsView = (TextView) itemView.findViewById(R.id.fe_list_item_nums);
            numsLayout = (LinearLayout) itemView.findViewById(R.id.fe_list_item_nums_layout);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_content_layout);
        }
    }
}
