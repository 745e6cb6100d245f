/*
 * Lists departments in a filter panel and reports the chosen one over EventBus. newInstance fills
 * the list before any view exists. Without a keyword it holds all companies, and with one it holds
 * the keyword matches. In children-only mode it holds the children of the given department's
 * father, with the first company put at the head. A tapped row makes onDepartmentClick post a
 * CompanyEvent saying whether the choice changed, then a DismissEvent to close the panel.
 */
package cn.telvobex.feep.addressbook.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.adapter.PositionAdapter;
import cn.telvobex.feep.addressbook.model.CompanyEvent;
import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.DismissEvent;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 部门
 */

public class DepartmentFilterFragment extends HalfHeightFragment {

    private ListView listView;
    private PositionAdapter adapter;

    private Department selectedDepartment;       // 当前选择的部门
    private boolean childrenOnly;
    private List<Department> departments;
    private String keyword;

    public static DepartmentFilterFragment newInstance(Department department, String keyword, boolean childrenOnly) {
        DepartmentFilterFragment departmentFilterFragment = new DepartmentFilterFragment();
        // keyword and childrenOnly are set before loadDepartments runs, because it reads both.
        departmentFilterFragment.keyword = keyword;
        departmentFilterFragment.childrenOnly = childrenOnly;
        departmentFilterFragment.loadDepartments(department);
        return departmentFilterFragment;
    }

    private void loadDepartments(Department parent) {
        this.selectedDepartment = parent;
        List<Department> allDepartments = AddressBookDataManager.getInstance().getCompanies();
        departments = TextUtils.isEmpty(keyword) ? allDepartments : AddressBookDataManager.getInstance().queryDepartments(keyword);
        if (childrenOnly) {
            // Children-only mode replaces any keyword result. parent must be non-null here, and
            // getCompanies must return at least one entry, or this code throws. The returned list
            // is changed in place, e.g. [child1, child2] becomes [company, child1, child2].
            departments = AddressBookDataManager.getInstance().getChildDepartments(parent.fatherId);
            departments.add(0, allDepartments.get(0));
        }
    }

    public void updateSelectedDepartment(Department department) {
        this.selectedDepartment = department;
        // Before the view exists only the field changes, and setupListView later passes it to the
        // new adapter.
        if (adapter != null) {
            adapter.setSelected(this.selectedDepartment);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ab_filter_base, container, false);
        listView = (ListView) contentView.findViewById(R.id.listView);
        applyHeight(listView);
        setupListView();
        return contentView;
    }

    private void setupListView() {
        if (adapter == null) {
            adapter = new PositionAdapter();
        }
        adapter.setSelected(selectedDepartment);
        adapter.setItems(departments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(DepartmentItemClickListener.create(this));
    }

    void onDepartmentClick(AdapterView parent, View view, int position, long id) {
        Department department = (Department) adapter.getItem(position);
        // True when nothing was selected or the tapped department differs by equals, so tapping
        // the current one again reports false.
        boolean isSelectedListener = this.selectedDepartment == null || !this.selectedDepartment.equals(department);
        selectedDepartment = department;
        EventBus.getDefault().post(new CompanyEvent(department, isSelectedListener, childrenOnly));
        EventBus.getDefault().post(new DismissEvent());
    }

}
