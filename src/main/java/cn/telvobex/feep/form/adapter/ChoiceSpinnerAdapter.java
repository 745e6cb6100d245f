/*
 * Feeds a spinner or dropdown list with string labels, drawing each row from a fixed item layout
 * and giving the row at the selected index a different text color. Labels start as the list given
 * to the constructor. setSource stores the raw source list for getRawItem and appends one label
 * per non-null element. Depending on the constructor flag, each element is read either as a
 * ReferenceItem value or as a FormNodeToSubNode node name.
 */
package cn.telvobex.feep.form.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.form.been.FormNodeToSubNode;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSpinnerAdapter extends BaseAdapter {
    private final Context context;
    private List<String> items = new ArrayList<>();
    /**
     * Holds whatever setSource last received, and getRawItem casts it to ArrayList. Raw positions
     * match label positions only when the label list started empty and the source held no null
     * elements, because setSource skips nulls.
     */
    private Object rawItems = new Object();

    private int selectedIndex = 0;
    private boolean useReferenceValue = true;

    public ChoiceSpinnerAdapter(Context context, List<String> items, boolean useReferenceValue) {
        this.context = context;
        this.items = items;
        this.useReferenceValue = useReferenceValue;
    }

    @Override
    public Object getItem(int position) {
        return getLabel(position);
    }

    public Object getRawItem(int position) {
        return ((ArrayList) rawItems).get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public String getLabel(int position) {
        return items != null ? items.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no row carries
        // over another row's text color.
        convertView = LayoutInflater.from(context).inflate(R.layout.spiner_dialog_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setBackgroundResource(R.drawable.form_dispose_listview_item_selecter);
        textView.setText(items.get(position));

        // setSelectedIndex does not call notifyDataSetChanged, so a new selection shows only on
        // the next redraw.
        if (selectedIndex == position)
            textView.setTextColor(context.getResources().getColor(R.color.text_checked_color));

        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSource(Object source) {
        this.rawItems = source;
        if (source != null) {
            ArrayList list = (ArrayList) rawItems;
            // Labels are appended to the existing list without clearing it. A FormNodeToSubNode
            // whose node is null still adds a null label, and that label counts as a row.
            for (Object item : list) {
                if (item == null) continue;
                String label = null;
                // Source holds either ReferenceItem or FormNodeToSubNode elements
                if (useReferenceValue) {
                    label = ((ReferenceItem) item).getValue();
                } else {
                    FormNodeItem node = ((FormNodeToSubNode) item).getFormNodeItem();
                    if (node != null) {
                        label = node.getName();
                    }
                }
                items.add(label);
            }
        }
        notifyDataSetChanged();
    }
}
