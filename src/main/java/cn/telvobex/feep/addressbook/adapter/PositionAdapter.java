/*
 * Single-select list of Department rows that marks the selected one with a check and the accent
 * text colour. Matching is by deptId, so a different object with the same id counts as selected.
 * Rows reuse convertView through the PositionHolder stored in its tag.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.Department;

public class PositionAdapter extends SingleSelectAdapter<Department> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionHolder holder;

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_address_book_position, null);
            holder = new PositionHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (PositionHolder) convertView.getTag();
        }

        Department department = items.get(position);
        if (this.selected != null && TextUtils.equals(department.deptId, this.selected.deptId)) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.defaultColorAccent));
        } else {
            // INVISIBLE keeps the check's space so names stay aligned. Both branches set the
            // colour because rows are recycled.
            holder.checkView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.text_bright_color));
        }
        holder.nameView.setText(department.name);
        return convertView;
    }
}
