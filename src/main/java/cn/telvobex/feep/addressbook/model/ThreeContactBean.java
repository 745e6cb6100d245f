/*
 * Top-level object of an imported address-book file. The five lists have setters, so they can be
 * replaced after reading; allVersion and personsVersion can only be read. orgs and dept hold
 * AddressTreeDepartmentBean trees, while persons, commons and tags hold flat AddressBookVO lists.
 */
package cn.telvobex.feep.addressbook.model;

import java.util.List;

/**
 * 通讯录文件：组织树 orgs、用户部门 dept、全部人员 persons、常用联系人 commons、关注 tags 与两个版本号。
 */
public class ThreeContactBean {
    private List<AddressTreeDepartmentBean> orgs;
    private List<AddressTreeDepartmentBean> dept;
    private List<AddressBookVO> persons;
    private List<AddressBookVO> commons;
    private List<AddressBookVO> tags;
    /**
     * LoadTask sends the allVersion and personsVersion values last recorded in
     * ContactsVerionsTable when it asks the server whether a newer file exists.
     */
    private String allVersion;
    private String personsVersion;

    public List<AddressTreeDepartmentBean> getOrgs() { return orgs; }
    public void setOrgs(List<AddressTreeDepartmentBean> orgs) { this.orgs = orgs; }
    public List<AddressTreeDepartmentBean> getDept() { return dept; }
    public void setDept(List<AddressTreeDepartmentBean> dept) { this.dept = dept; }
    public List<AddressBookVO> getPersons() { return persons; }
    public void setPersons(List<AddressBookVO> persons) { this.persons = persons; }
    public List<AddressBookVO> getCommons() { return commons; }
    public void setCommons(List<AddressBookVO> commons) { this.commons = commons; }
    public List<AddressBookVO> getTags() { return tags; }
    public void setTags(List<AddressBookVO> tags) { this.tags = tags; }
    public String getAllVersion() { return allVersion; }
    public String getPersonsVersion() { return personsVersion; }
}
