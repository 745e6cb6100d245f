/*
 * Passes ListView item clicks from the department filter straight to
 * DepartmentFilterFragment.onDepartmentClick with the same arguments. That keeps click handling in
 * the fragment that owns the adapter and the current selection.
 */
package cn.telvobex.feep.addressbook.view;

import android.view.View;
import android.widget.AdapterView;

final class DepartmentItemClickListener implements AdapterView.OnItemClickListener {

    private final DepartmentFilterFragment fragment;

    private DepartmentItemClickListener(DepartmentFilterFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(DepartmentFilterFragment fragment) {
        return new DepartmentItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.onDepartmentClick(parent, view, position, id);
    }
}
