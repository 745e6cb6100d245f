/*
 * Callback contract that lets list views send clicks from the filter list and the selection list
 * to one handler. It also holds the id used for the department tree's virtual root.
 */
package cn.telvobex.feep.addressbook.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 筛选列表与选择列表的点击处理。
 */
public interface ItemClickHandler {

    /** 部门树的虚拟根（根部门的上级 id） */
    final class RootDepartmentConstants {
        public static final String deptId = "0";

        private RootDepartmentConstants() {
        }
    }

    void onFilterItemClick(AdapterView parent, View view, int position, long id);

    void onSelectItemClick(AdapterView parent, View view, int position, long id);
}
