/*
 * Lists share targets, each a map whose "share_name" text and "share_icon" drawable id fill one
 * reused row; the row's extra view is hidden on the last row only.
 */
package cn.telvobex.feep.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;

import java.util.List;
import java.util.Map;

/**
 * 应用分享adapter
 */
public class ShareListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, Object>> items;
    int index = 0;

    public ShareListAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position also serves as the row id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder = null;
        if (convertView == null) {
            holder = new ShareItemHolder();
            // With a null parent, the layout_ attributes on the row's root element are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_listview_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivUserIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.share_item_tv);
            holder.extraView = (TextView) convertView.findViewById(R.id.share_tv);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.share_item_layout);
            holder.bottomView = (TextView) convertView.findViewById(R.id.share_item_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }
        if (items != null && items.size() > 0) {
            // A null map leaves a recycled row showing the text and icon of whatever item it last
            // held.
            if (items.get(position) != null) {
                String name = (String) items.get(position).get("share_name");

                holder.bottomView.setVisibility(View.VISIBLE);
                holder.nameView.setText(name);
                // The icon value must be an Integer resource id; any other type throws
                // ClassCastException, and a missing key fails when null is unboxed.
                holder.iconView.setImageResource((Integer) items.get(position).get("share_icon"));
            }
            // Only the last row hides the extra view; with 3 items, position 2 hides it while
            // positions 0 and 1 show it.
            if (position == items.size() - 1) {
                holder.extraView.setVisibility(View.GONE);
            } else {
                holder.extraView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    class ShareItemHolder {
        ImageView iconView;
        TextView nameView;
        TextView extraView;
        TextView bottomView;
        RelativeLayout itemLayout;
    }
}
