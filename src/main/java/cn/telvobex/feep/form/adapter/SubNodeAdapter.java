/*
 * Lists FormSubNodeInfo entries, each with a name, an optional description line and a switch for
 * its needAddState flag. The full list and the latest search results are kept separately.
 * displayItems points at whichever of the two setItems last chose, so getView, getSubNode and
 * setNeedAddState all work on display positions. Tapping a switch flips the entry's flag and
 * reports the position to the SubNodeSelector, while refreshAll sets the flag to true in both
 * stored lists.
 */
package cn.telvobex.feep.form.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.form.FormSendToDisposeActivity;
import cn.telvobex.feep.form.been.FormSubNodeInfo;
import cn.telvobex.feep.form.view.SwitchStateButton;

import java.util.ArrayList;
import java.util.List;

public class SubNodeAdapter extends BaseAdapter {

    private final Context context;
    private List<FormSubNodeInfo> allItems = new ArrayList<>();
    private List<FormSubNodeInfo> searchResults = new ArrayList<>();
    /**
     * Points at searchResults or allItems directly, not at a separate list. It is null after
     * setItems(null), and getCount then returns 0.
     */
    private List<FormSubNodeInfo> displayItems = new ArrayList<>();
    private final FormSendToDisposeActivity.SubNodeSelector listener;

    public SubNodeAdapter(Context context, FormSendToDisposeActivity.SubNodeSelector listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return getSubNode(position);
    }

    @Override
    public int getCount() {
        return (displayItems == null || displayItems.size() == 0) ? 0 : displayItems.size();
    }

    public FormSubNodeInfo getSubNode(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubNodeViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.form_person_listitem, null);
            viewHolder = new SubNodeViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.form_node_two_name);
            viewHolder.positionText = (TextView) convertView.findViewById(R.id.form_node_two_position);
            viewHolder.switchButton = (SwitchStateButton) convertView.findViewById(R.id.form_node_two_bnt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubNodeViewHolder) convertView.getTag();
        }

        if (displayItems != null) {
            final FormSubNodeInfo subNode = displayItems.get(position);
            // Each entry must carry a ReferenceItem, since its key is read without a null check.
            final ReferenceItem item = subNode.getReferenceItem();

            String nodeName;
            String nodePosition;

            // Items without a key cannot be selected and are shown in red
            if (item.getKey() == null) {
                viewHolder.switchButton.setVisibility(View.GONE);
                viewHolder.nameText.setTextColor(Color.RED);
                viewHolder.positionText.setTextColor(Color.RED);
                // An empty BitmapDrawable replaces the selector background, so key-less rows lose
                // the background that keyed rows get. Colors and visibility are set in both
                // branches because rows are reused.
                convertView.setBackgroundDrawable(new BitmapDrawable());
            } else {
                viewHolder.nameText.setTextColor(Color.BLACK);
                viewHolder.positionText.setTextColor(0xFF555555);
                viewHolder.switchButton.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.form_dispose_listview_item_selecter);
            }

            final boolean needAddState = subNode.isNeedAddState();
            nodeName = item.getValue();
            nodePosition = item.getDescription();
            viewHolder.nameText.setText(nodeName == null ? "" : nodeName);
            if ((nodePosition == null || nodePosition.length() == 0))
                viewHolder.positionText.setVisibility(View.GONE);
            else {
                viewHolder.positionText.setVisibility(View.VISIBLE);
                viewHolder.positionText.setText(nodePosition);
            }

            // needAddState is captured at bind time. The click writes its inverse, and
            // notifyDataSetChanged rebinds the row, so each tap sees the latest value: false
            // becomes true, then true becomes false.
            viewHolder.switchButton.setSwitchState(needAddState);
            viewHolder.switchButton.setOnEventClickListener(new SwitchStateButton.OnEventClickListener() {
                @Override
                public void onEventClick(View view) {
                    subNode.setNeedAddState(!needAddState);
                    // The position is an index into displayItems, so in search mode it refers to
                    // the search results, not the full list.
                    listener.selectSubNode(position);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    public void setItems(List<FormSubNodeInfo> items, boolean search) {
        if (items != null) {
            if (search) {
                // Equality follows List.equals, which compares elements in order. When the new
                // list is equal, the stored instance and its entries are kept; only an unequal
                // list replaces it.
                if (!items.equals(searchResults)) {
                    searchResults = items;
                }
                displayItems = searchResults;
            } else {
                if (!items.equals(allItems)) {
                    allItems = items;
                }
                displayItems = allItems;
            }
        } else {
            displayItems = null;
        }

        notifyDataSetChanged();
    }

    /**
     * Sets needAddState to true on every entry of both stored lists, then redraws. Any non-null
     * display list is one of these two, so it is covered as well.
     */
    public void refreshAll() {
        ensureAddStateEnabled(searchResults);
        ensureAddStateEnabled(allItems);
        notifyDataSetChanged();
    }

    private void ensureAddStateEnabled(List<FormSubNodeInfo> items) {
        if (items != null) {
            for (FormSubNodeInfo info : items) {
                if (!info.isNeedAddState()) {
                    info.setNeedAddState(true);
                }
            }
        }
    }

    /**
     * position indexes displayItems and must be in range. A null entry returns without a redraw,
     * while a null display list still triggers one.
     */
    public void setNeedAddState(int position, boolean state) {
        if (displayItems != null) {
            FormSubNodeInfo info = displayItems.get(position);
            if (info == null) return;
            info.setNeedAddState(state);
        }
        notifyDataSetChanged();
    }

    class SubNodeViewHolder {

        public TextView nameText;
        public TextView positionText;
        public SwitchStateButton switchButton;
    }
}
