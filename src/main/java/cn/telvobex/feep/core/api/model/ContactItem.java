package cn.telvobex.feep.core.api.model;

/** 联系人 */
public class ContactItem {
    public String userId;
    public String name;
    public String imageHref;
    public String imid;
    public String pinyin;
    public String position;
    public String deptName;
}
