/*
 * Draws a flattened department tree in a ListView: each DepartmentNode in the list is one row,
 * indented by its level, with an arrow that shows whether a non-leaf node is expanded. Expanding
 * and collapsing happen in whoever builds the node list; the adapter only draws what setNodes
 * gives it. setSelectedDeptId does not notify, so the highlight changes on the next redraw.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.DepartmentNode;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.util.List;

public class DepartmentTreeAdapter extends BaseAdapter {

    private String selectedDeptId;
    private List<DepartmentNode> nodes;

    public void setSelectedDeptId(String selectedDeptId) {
        this.selectedDeptId = selectedDeptId;
    }

    public void setNodes(List<DepartmentNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CommonUtils.isCollectionEmpty(nodes) ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return CommonUtils.isCollectionEmpty(nodes) ? 0 : nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeViewHolder holder;
        // A new row stores its holder as the view tag, and a recycled row reads it back.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_organization_department, null);
            holder = new TreeViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (TreeViewHolder) convertView.getTag();
        }


        DepartmentNode node = nodes.get(position);
        holder.nameView.setText(node.value.name);

        // INVISIBLE keeps the arrow's space so leaf names line up with their siblings.
        if (node.isLeafNode()) {
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setImageResource(node.isExpand ? R.drawable.address_tree_department_ex : R.drawable.address_tree_department_ec);
        }

        // Levels 0 and 1 get the same indent: level 0 or 1 gives 30 pixels of left padding, and
        // level 3 gives 90.
        int padding = (node.value.level <= 1 ? 1 : node.value.level) * 30;
        convertView.setPadding(padding, 3, 3, 3);

        // Level-0 rows always get the fixed colour and are never highlighted. Deeper rows turn
        // white when their deptId matches selectedDeptId and transparent otherwise, which also
        // resets recycled rows.
        if (node.value.level == 0) {
            convertView.setBackgroundColor(parent.getResources().getColor(R.color.address_tree_department_list_item_normal));
        } else {
            if (TextUtils.equals(selectedDeptId, node.value.deptId)) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return convertView;
    }

    private class TreeViewHolder {

        private TextView nameView;
        private ImageView arrowView;

        public TreeViewHolder(View itemView) {
            this.nameView = (TextView) itemView.findViewById(R.id.tvDepartmentName);
            this.arrowView = (ImageView) itemView.findViewById(R.id.ivDepartmentArrow);
        }
    }

}
