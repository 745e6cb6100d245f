/*
 * Feeds a ListView with SalaryItem rows, each showing a key and a value. setSalaryItems replaces
 * the list and triggers a redraw. getView reuses row views through a holder kept in the view's
 * tag, then picks which of two dividers to show by comparing each item's type with the next item's
 * type.
 */
package cn.telvobex.feep.salary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.salary.model.SalaryItem;

import java.util.List;

public class SalaryDetailAdapter extends BaseAdapter {

    private List<SalaryItem> salaryItems;

    public void setSalaryItems(List<SalaryItem> salaryItems) {
        this.salaryItems = salaryItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is not asked for rows while there is
        // no data.
        return CommonUtils.isCollectionEmpty(salaryItems) ? 0 : salaryItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data instead of indexing into a missing list.
        return CommonUtils.isCollectionEmpty(salaryItems) ? null : salaryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalaryDetailHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_salary_detail, null);
            holder = new SalaryDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SalaryDetailHolder) convertView.getTag();
        }

        SalaryItem salaryItem = salaryItems.get(position);
        holder.keyText.setText(salaryItem.key);
        // Items of type 3 show their value as raw text; every other type is run through the shared
        // amount formatter.
        if (salaryItem.type == 3) {
            holder.valueText.setText(salaryItem.value);
        } else {
            holder.valueText.setText(BaseSalaryActivity.formatAmount(salaryItem.value));
        }
        SalaryItem nextItem = null;
        // The last row has no following item, so nextItem stays null and both dividers are hidden.
        if (position + 1 != salaryItems.size()) {
            nextItem = salaryItems.get(position + 1);
        }
        if (nextItem == null) {
            holder.splitLine.setVisibility(View.GONE);
            holder.splitLine16.setVisibility(View.GONE);
        } else {
            // Same type as the next row shows the plain divider; a change of type shows
            // splitLine16 instead. For types [1, 1, 3]: row 0 shows splitLine, row 1 shows
            // splitLine16, row 2 shows neither.
            boolean equals = salaryItem.type == nextItem.type;
            holder.splitLine.setVisibility(equals ? View.VISIBLE : View.GONE);
            holder.splitLine16.setVisibility(equals ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the four child views of one row so findViewById runs only when a row is first
     * inflated.
     */
    private class SalaryDetailHolder {
        private TextView keyText;
        private TextView valueText;

        private View splitLine;
        private View splitLine16;

        public SalaryDetailHolder(View itemView) {
            keyText = (TextView) itemView.findViewById(R.id.tvSalaryKey);
            valueText = (TextView) itemView.findViewById(R.id.tvSalaryValue);

            splitLine = itemView.findViewById(R.id.viewSplitLine);
            splitLine16 = itemView.findViewById(R.id.viewSplitLine16);
        }
    }
}
