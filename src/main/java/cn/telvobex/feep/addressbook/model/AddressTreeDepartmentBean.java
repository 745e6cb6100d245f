/*
 * Read-only department of the imported file; subNodes holds the same type, so one bean is a whole
 * subtree whose depth the file decides, and users holds only the people placed directly in it.
 */
package cn.telvobex.feep.addressbook.model;

import java.util.List;

/**
 * 通讯录文件中的部门：下级部门在 subNodes，本部门人员在 users。
 */
public class AddressTreeDepartmentBean {
    private String id;
    private String name;
    private String fatherId;
    private String level;
    private String unitcode;
    private List<AddressTreeDepartmentBean> subNodes;
    private List<AddressBookVO> users;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getFatherId() { return fatherId; }
    public String getLevel() { return level; }
    public String getUnitcode() { return unitcode; }
    public List<AddressTreeDepartmentBean> getSubNodes() { return subNodes; }
    public List<AddressBookVO> getUsers() { return users; }
}
