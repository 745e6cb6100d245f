/*
 * Wraps SingleSelectAdapter for Position items. setPositions and setSelectedPosition pass straight
 * to setItems and setSelected, and rows bind through a cached PositionHolder.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.Position;

import java.util.List;

/**
 * 岗位筛选列表，选中的岗位打勾并用强调色。
 */
public class PositionFilterAdapter extends SingleSelectAdapter<Position> {

    public void setSelectedPosition(Position position) {
        setSelected(position);
    }

    public void setPositions(List<Position> positions) {
        setItems(positions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionHolder holder;
        // A new row stores its holder as the view tag; recycled rows reuse it.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_address_book_position, null);
            holder = new PositionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PositionHolder) convertView.getTag();
        }
        Position item = items.get(position);
        // Selection is matched by position name, not by object, so a copy with the same name also
        // shows as checked. With nothing selected, no row is checked.
        boolean checked = selected != null && TextUtils.equals(item.position, selected.position);
        // INVISIBLE rather than GONE keeps the check mark's space in the row.
        holder.checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        holder.nameView.setTextColor(parent.getResources().getColor(checked ? R.color.defaultColorAccent : R.color.text_bright_color));
        holder.nameView.setText(item.position);
        return convertView;
    }
}
