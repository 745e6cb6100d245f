/*
 * Turns the table of a ListResponse into WorkPlanListItemBean objects, one per table row, matching
 * each cell to a field by its column name.
 */
package cn.telvobex.feep.workplan.util;

import cn.telvobex.android.protocol.entity.ListResponse;
import cn.telvobex.android.protocol.model.ListDataItem;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.workplan.bean.WorkPlanListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表应答的行 (列名 id, title, sendUser, sendTime, replyNums) 转为工作计划列表项
 */
public class WorkPlanListMapper {

    public static List<WorkPlanListItemBean> toItemList(ListResponse response) {
        List<WorkPlanListItemBean> items = new ArrayList<>();
        // A missing table or row list gives an empty list, never null.
        if (response.getTable() == null || response.getTable().getTableRows() == null) {
            return items;
        }
        for (List<ListDataItem> row : response.getTable().getTableRows()) {
            WorkPlanListItemBean item = new WorkPlanListItemBean();
            // A column that never appears leaves its field at the default: null, or 0 for
            // replyNums. If a name repeats, the last cell wins.
            for (ListDataItem column : row) {
                String value = column.getValue();
                switch (column.getName()) {
                    case "id": item.setId(value); break;
                    case "title": item.setTitle(value); break;
                    case "sendUser": item.setSendUser(value); break;
                    case "sendTime": item.setSendTime(value); break;
                    case "replyNums": item.setReplyNums(CommonUtils.toInt(value)); break;
                    // Columns with other names are ignored.
                    default: break;
                }
            }
            // Each row is added even without an id column.
            items.add(item);
        }
        return items;
    }
}
