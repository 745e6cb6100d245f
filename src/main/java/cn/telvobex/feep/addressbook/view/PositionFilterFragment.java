/*
 * Lists the positions of one department in a filter panel, with an "all positions" entry at the
 * top, and reports the chosen one over EventBus. The department is the selected one if any, else
 * the limiting department, else the company. initialize resolves it before the view exists, and
 * updatePositions repeats this later and pushes the new list into the adapter if there is one. A
 * tapped row posts a PositionEvent saying whether the choice changed, then a DismissEvent to close
 * the panel.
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
import cn.telvobex.feep.addressbook.adapter.PositionFilterAdapter;
import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.DismissEvent;
import cn.telvobex.feep.addressbook.model.Position;
import cn.telvobex.feep.addressbook.model.PositionEvent;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位
 */

public class PositionFilterFragment extends HalfHeightFragment {

    /**
     * A shared sentinel entry that addAllPositionOption puts first in each list. Being one static
     * object, it is the same instance in every list.
     */
    public static final Position ALL_POSITION = new Position("-10086", "全部岗位");

    private ListView listView;
    private PositionFilterAdapter adapter;

    private Position selectedPosition;
    private List<Position> positions;
    private String deptId;

    public static PositionFilterFragment newInstance(Department company, Department limitDepartment, Department selectedDepartment, Position selectedPosition) {
        PositionFilterFragment positionFilterFragment = new PositionFilterFragment();
        positionFilterFragment.initialize(company, limitDepartment, selectedDepartment, selectedPosition);
        return positionFilterFragment;
    }

    private void initialize(Department company, Department limitDepartment, Department selectedDepartment, Position selectedPosition) {
        // deptId stays null when all three arguments are null, and getPositions is then called
        // with null.
        String deptId = null;
        if (selectedDepartment != null) {
            deptId = selectedDepartment.deptId;
        } else if (limitDepartment != null) {
            deptId = limitDepartment.deptId;
        } else if (company != null) {
            deptId = company.deptId;
        }

        this.selectedPosition = selectedPosition;
        this.deptId = deptId;
        this.positions = AddressBookDataManager.getInstance().getPositions(deptId);
        addAllPositionOption();
    }

    /**
     * 选择的部分更新之后,更新岗位的数据
     */
    public void updatePositions(Department company, Department department, Department selectedDepartment, Position selectedPosition) {
        String deptId = null;
        if (selectedDepartment != null) {
            deptId = selectedDepartment.deptId;
        } else if (department != null) {
            deptId = department.deptId;
        } else if (company != null) {
            deptId = company.deptId;
        }

        this.deptId = deptId;
        this.positions = AddressBookDataManager.getInstance().getPositions(deptId);
        addAllPositionOption();

        // Unlike in initialize, the new list and selection are handed to the adapter here, because
        // the view may already be showing.
        this.selectedPosition = selectedPosition;
        if (adapter != null) {
            adapter.setSelectedPosition(this.selectedPosition);
            adapter.setPositions(this.positions);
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
            adapter = new PositionFilterAdapter();
        }

        adapter.setSelectedPosition(selectedPosition);
        adapter.setPositions(positions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(PositionItemClickListener.create(this));
    }

    void onPositionClick(AdapterView parent, View view, int position, long id) {
        Position selectedPosition = (Position) adapter.getItem(position);
        // Compares the position fields with TextUtils.equals, which treats two nulls as equal.
        // Picking the entry that is already selected gives false.
        boolean isNewedPositionSelected = this.selectedPosition == null || !TextUtils.equals(this.selectedPosition.position, selectedPosition.position);
        this.selectedPosition = selectedPosition;
        EventBus.getDefault().post(new PositionEvent(selectedPosition, isNewedPositionSelected));
        EventBus.getDefault().post(new DismissEvent());
    }

    private void addAllPositionOption() {
        // A null result from getPositions becomes an empty list. Otherwise the returned list is
        // changed in place and must support adding at index 0, e.g. [a, b] becomes [ALL_POSITION,
        // a, b].
        if (positions == null)
            positions = new ArrayList<>();

        positions.add(0, ALL_POSITION);
    }
}
