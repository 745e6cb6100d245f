/*
 * Immutable message carrying the department picked in a filter panel; all three fields are final
 * and set only by the constructor.
 */
package cn.telvobex.feep.addressbook.model;

/**
 * 部门筛选面板选中了一个部门；childrenOnly 为下级部门面板。
 */
public class CompanyEvent {
    public final Department department;
    public final boolean isNewSelection;
    public final boolean childrenOnly;

    public CompanyEvent(Department department, boolean isNewSelection, boolean childrenOnly) {
        this.department = department;
        this.isNewSelection = isNewSelection;
        this.childrenOnly = childrenOnly;
    }
}
