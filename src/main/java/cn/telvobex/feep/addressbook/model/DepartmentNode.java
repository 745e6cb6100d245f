/*
 * Tree node wrapping a Department; the leaf flag is fixed by build, and children grow through
 * addChild. getChildren returns the live list, so changes made through it change the node. This
 * class neither reads nor updates isExpand.
 */
package cn.telvobex.feep.addressbook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构树的节点；叶节点不展开。
 */
public class DepartmentNode {
    public Department value;
    public boolean isExpand;
    private boolean leaf;
    private final List<DepartmentNode> children = new ArrayList<>();

    public static DepartmentNode build(Department department, boolean isLeaf) {
        DepartmentNode node = new DepartmentNode();
        node.value = department;
        node.leaf = isLeaf;
        return node;
    }

    public void addChild(DepartmentNode child) {
        children.add(child);
    }

    public List<DepartmentNode> getChildren() {
        return children;
    }

    /** 收起时移除全部下级节点 */
    public void removeChildren() {
        children.clear();
    }

    public boolean isLeafNode() {
        return leaf;
    }
}
