/*
 * Read-only holder for one person from an imported address-book file, used for the persons,
 * commons and tags lists of ThreeContactBean and for the users of each department. It has only
 * getters, so its values come from whatever fills the fields directly, such as a JSON reader;
 * names like brithday and deptPY must stay as they are because they are the keys.
 */
package cn.telvobex.feep.addressbook.model;

/**
 * 通讯录文件中的一个人员（字段名即 JSON 键）。
 */
public class AddressBookVO {
    private String id;
    private String name;
    private String departmentName;
    private String imageHref;
    private String position;
    private String tel;
    private String phone;
    private String email;
    private String charType;
    private String py;
    private String deptPY;
    private boolean isChar;
    private String address;
    private String phone1;
    private String phone2;
    private String pinyin;
    private String sex;
    private String brithday;
    private String imid;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDepartmentName() { return departmentName; }
    public String getImageHref() { return imageHref; }
    public String getPosition() { return position; }
    public String getTel() { return tel; }
    public String getPhone() { return phone; }
    public String getEmail() { return email; }
    public String getCharType() { return charType; }
    public String getPy() { return py; }
    public String getDeptPY() { return deptPY; }
    /**
     * The boolean field isChar is read through getIsChar, not isChar or isIsChar.
     */
    public boolean getIsChar() { return isChar; }
    public String getAddress() { return address; }
    public String getPhone1() { return phone1; }
    public String getPhone2() { return phone2; }
    public String getPinyin() { return pinyin; }
    public String getSex() { return sex; }
    public String getBrithday() { return brithday; }
    public String getImid() { return imid; }
}
