/*
 * Single-select list of departments used for filtering. The row whose deptId equals the selected
 * department's deptId gets a flat background colour, and every other row gets a selector drawable.
 * Rows reuse convertView, and the inflated view is itself the TextView.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.Department;

public class DepartmentFilterAdapter extends SingleSelectAdapter<Department> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = View.inflate(parent.getContext(), R.layout.item_address_book_filter, null);
        }

        Department department = items.get(position);
        if (selected != null && TextUtils.equals(department.deptId, selected.deptId)) {
            v.setBackgroundColor(parent.getResources().getColor(R.color.ab_pop_sub_dept_bg));
        } else {
            // setBackground exists from API 16 (Jelly Bean); older releases need
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(parent.getResources().getDrawable(R.drawable.address_book_department_selector));
            } else {
                v.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.address_book_department_selector));
            }
        }
        // Casts the whole row, so the layout's root view must be a TextView.
        TextView tv = (TextView) v;
        tv.setText(department.name);
        return v;
    }
}
