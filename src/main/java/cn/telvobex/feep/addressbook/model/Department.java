/*
 * Identity is deptId alone: name, fatherId and level are ignored by equals and hashCode, and two
 * departments with null ids are equal, with hash 0.
 */
package cn.telvobex.feep.addressbook.model;

import android.text.TextUtils;

/**
 * 部门（公司也是部门）：level 0 为根部门，下级依次加 1。同一 deptId 即同一部门。
 */
public class Department {
    public String deptId;
    public String name;
    public String fatherId;
    public int level;

    @Override
    public boolean equals(Object o) {
        return o instanceof Department && TextUtils.equals(deptId, ((Department) o).deptId);
    }

    @Override
    public int hashCode() {
        return deptId == null ? 0 : deptId.hashCode();
    }
}
