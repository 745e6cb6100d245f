/*
 * Lists form nodes in one of two modes. setNodes shows each non-logic node from a
 * FormNodeToSubNode list, while setSourceItem shows a single name taken from a FormNodeItem. A
 * labels list runs parallel to the rows, starting with one empty entry per row; setLabelAt fills
 * it, and getView joins the name and label as name=>label. The showingNodes flag, chosen by
 * whichever setter ran last, decides which list getCount and getView read, and checkedPosition
 * marks the highlighted row.
 */
package cn.telvobex.feep.form.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.form.been.FormNodeToSubNode;

import java.util.ArrayList;

public class FormNodeAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FormNodeToSubNode> nodes = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * Defaults to 0, so the first row is drawn checked until setCheckedPosition picks another.
     */
    private int checkedPosition = 0;
    private boolean showingNodes;

    public FormNodeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (showingNodes) {
            return nodes.size() == 0 ? 0 : nodes.size();
        } else {
            return names.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, so getItem never yields a node object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (convertView == null) {
            viewHolder = new NodeViewHolder();
            convertView = layoutInflater.inflate(R.layout.form_node_listitem, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.form_node_list_item_name);
            viewHolder.lineView = convertView.findViewById(R.id.form_node_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NodeViewHolder) convertView.getTag();
        }

        if (checkedPosition == position)
            convertView.setBackgroundResource(R.drawable.form_dispose_listview_item_checked);
        else
            convertView.setBackgroundResource(R.drawable.form_dispose_listview_item_selecter);

        String nodeName = null;
        String label;
        // The form_node_line view is shown only on the first row and hidden on all others. It is
        // set on every bind because rows are recycled.
        if (position == 0) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
        }
        // In node mode a row's label comes from its labels entry, except that union and orion
        // nodes always get an empty label. A missing node leaves both name and label null.
        if (showingNodes) {
            final FormNodeItem node = nodes.get(position).getFormNodeItem();
            if (node != null) {
                // Union and Orion nodes are shown in red without a label
                if (node.getType() == FormNodeItem.FromNodeType.FromNodeTypeUnion ||
                        node.getType() == FormNodeItem.FromNodeType.FromNodeTypeOrion) {
                    viewHolder.nameText.setTextColor(Color.RED);
                    label = "";
                } else {
                    viewHolder.nameText.setTextColor(Color.BLACK);
                    label = labels.get(position);
                }

                nodeName = node.getName();
            } else {
                label = null;
            }
        } else {
            nodeName = names.get(position);
            label = labels.get(position);
        }

        // Only an empty label shows the bare name. For example, name Review with label Done shows
        // Review=>Done, and a null label also takes the joined form.
        if ("".equals(label)) {
            viewHolder.nameText.setText(nodeName);
        } else {
            viewHolder.nameText.setText(nodeName + "=>" + label);
        }
        return convertView;
    }

    public void setNodes(ArrayList<FormNodeToSubNode> nodes) {

        // Both lists are cleared and filled together, so labels keeps exactly one entry per kept
        // node. getView relies on this when it reads labels by row position.
        this.nodes.clear();
        this.labels.clear();
        this.showingNodes = true;

        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                FormNodeToSubNode sub = nodes.get(i);
                FormNodeItem node = sub.getFormNodeItem();
                if (node == null) continue;
                // Logic nodes are not listed
                if (node.getType() != FormNodeItem.FromNodeType.FromNodeTypeLogic) {
                    this.nodes.add(sub);
                    labels.add("");
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setSourceItem(FormNodeItem item) {

        // Switches to single-row mode. item must not be null, since its name is read at once.
        this.showingNodes = false;
        names.clear();
        labels.clear();

        names.add(item.getName());
        labels.add("");

        notifyDataSetChanged();
    }

    /**
     * Replaces the label at position by removing and reinserting it, so the other rows keep their
     * indexes. position must lie within the current labels list, or remove throws.
     */
    public void setLabelAt(String label, int position) {
        labels.remove(position);
        labels.add(position, label);

        notifyDataSetChanged();
    }

    class NodeViewHolder {

        public TextView nameText;
        public View lineView;
    }

}
