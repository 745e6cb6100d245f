/*
 * Keeps, for each node index, the persons or positions chosen there, and toggles entries in and
 * out. Entries match by node type and reference key, not by object, so a fresh FormSubNodeInfo for
 * a person already chosen still finds that person. getSelectionText turns a node's choices into
 * display text, and getSelections gives the live map itself.
 */
package cn.telvobex.feep.form.helper;

import cn.telvobex.feep.form.been.FormSubNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 各办理节点 (按节点下标) 已选的人员或岗位
 */
public class FormSelectionStore {

    private final Map<Integer, ArrayList<FormSubNodeInfo>> selections = new HashMap<>();

    /**
     * 选中或取消: 已选的再选为取消; 单选时替换原有的选择。
     *
     * @return 该项是否仍为可添加 (未选) 状态
     */
    public boolean select(int index, FormSubNodeInfo info, boolean multiSelect) {
        // A node's list is created on first use. A toggle that removes the last entry leaves an
        // empty list, not a missing key.
        ArrayList<FormSubNodeInfo> selected = selections.get(index);
        if (selected == null) {
            selected = new ArrayList<>();
            selections.put(index, selected);
        }
        int position = indexOf(index, info);
        if (position != -1) {
            selected.remove(position);
            return true;
        }
        // Single select: choosing B after A under one node clears A, leaving [B]. Choosing B again
        // removes it and returns true.
        if (!multiSelect) {
            selected.clear();
        }
        selected.add(info);
        return false;
    }

    public void clearNode(int index) {
        selections.remove(index);
    }

    public void clearAll() {
        selections.clear();
    }

    /** 已选名称, 以逗号分隔 */
    public String getSelectionText(int index) {
        StringBuilder builder = new StringBuilder();
        ArrayList<FormSubNodeInfo> selected = selections.get(index);
        if (selected != null) {
            for (FormSubNodeInfo info : selected) {
                // Values "A" then "B" give "A,B", with no separator before the first.
                builder.append(builder.length() == 0 ? "" : ",").append(info.getReferenceItem().getValue());
            }
        }
        return builder.toString();
    }

    /** 按人员或岗位 id 及类型查找, 没有为 -1 */
    public int indexOf(int index, FormSubNodeInfo info) {
        ArrayList<FormSubNodeInfo> selected = selections.get(index);
        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                FormSubNodeInfo item = selected.get(i);
                // Keys are compared with equals, so each stored entry needs a non-null key.
                if (item.getNodeType() == info.getNodeType()
                        && item.getReferenceItem().getKey().equals(info.getReferenceItem().getKey())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Map<Integer, ArrayList<FormSubNodeInfo>> getSelections() {
        // Changes made through this map show up in the store.
        return selections;
    }
}
