/*
 * Shows one row per month with an amount, grouped by year. Each Pair holds a year-month key split
 * on "-" and an amount string. The year label appears only on the first row of each year, and the
 * divider only between two rows of the same year, both decided by comparing a row's year with its
 * neighbours. setSalaryPairs swaps the data and redraws.
 */
package cn.telvobex.feep.salary;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SalaryListAdapter extends BaseAdapter {

    private List<Pair<String, String>> salaryPairs;

    public void setSalaryPairs(List<Pair<String, String>> salaryPairs) {
        this.salaryPairs = salaryPairs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView never runs on missing data.
        return CommonUtils.isCollectionEmpty(salaryPairs) ? 0 : salaryPairs.size();
    }

    @Override
    public Object getItem(int position) {
        return CommonUtils.isCollectionEmpty(salaryPairs) ? null : salaryPairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalaryListHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_salary_list, null);
            holder = new SalaryListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SalaryListHolder) convertView.getTag();
        }

        Pair<String, String> pair = salaryPairs.get(position);
        // The key must contain a "-": index 0 is the year, index 1 the month; a key without one
        // makes index 1 throw.
        String[] yearMonth = splitYearMonth(pair.first);
        // The month text is parsed to an int and padded to two digits, so "3" shows as "03" before
        // the month label.
        holder.monthText.setText(monthFormat.format(CommonUtils.toInt(yearMonth[1])) + CommonUtils.getResString(R.string.salary_lbl_month));
        holder.valueText.setText(BaseSalaryActivity.formatAmount(pair.second));
        holder.yearText.setText(yearMonth[0] + CommonUtils.getResString(R.string.salary_lbl_year));


        // The first row has no previous row and always shows its year.
        Pair<String, String> lastPair = position == 0 ? null : salaryPairs.get(position - 1);
        if (lastPair == null) {
            holder.yearText.setVisibility(View.VISIBLE);
        } else {
            String[] preYearMonth = splitYearMonth(lastPair.first);
            // Years are compared as strings, so "07" and "7" count as different years.
            boolean isSameYear = TextUtils.equals(yearMonth[0], preYearMonth[0]);
            holder.yearText.setVisibility(isSameYear ? View.GONE : View.VISIBLE);
        }

        // The last row has no next row, so its divider is hidden.
        Pair<String, String> nextItem = (position + 1) == salaryPairs.size() ? null : salaryPairs.get(position + 1);
        if (nextItem == null) {
            holder.splitLine.setVisibility(View.GONE);
        } else {
            String[] nextYearMonth = splitYearMonth(nextItem.first);
            boolean isSameYear = TextUtils.equals(yearMonth[0], nextYearMonth[0]);
            // The divider is hidden before a change of year; the next row then shows its own year
            // label, because its year differs from this one.
            holder.splitLine.setVisibility(isSameYear ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * String.split takes a regex and drops trailing empty strings.
     */
    private String[] splitYearMonth(String first) {
        return first.split("-");
    }

    private class SalaryListHolder {
        private TextView yearText;
        private TextView monthText;
        private TextView valueText;

        private View splitLine;

        public SalaryListHolder(View itemView) {
            yearText = (TextView) itemView.findViewById(R.id.tvSalaryYear);
            monthText = (TextView) itemView.findViewById(R.id.tvSalaryMonth);
            valueText = (TextView) itemView.findViewById(R.id.tvSalaryValue);

            splitLine = itemView.findViewById(R.id.viewSplitLine);
        }
    }


    private final DecimalFormat amountFormat = new DecimalFormat("###,###.00");

    /**
     * Pads month numbers to two digits.
     */
    private final DecimalFormat monthFormat = new DecimalFormat("00");

}
