/*
 * A contact record whose identity is its userId alone.
 */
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

    /** 同一 userId 即同一联系人 (选择列表按此判断是否已选) */
    @Override
    public boolean equals(Object o) {
        // An item with a null userId equals only itself. Other fields are ignored, so two records
        // with the same id but different names are equal.
        return o == this || o instanceof ContactItem && userId != null && userId.equals(((ContactItem) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
