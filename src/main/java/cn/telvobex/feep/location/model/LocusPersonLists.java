/*
 * A person whose track can be viewed, with id, name, post, image link and the initial letter used
 * for sorting.
 */
package cn.telvobex.feep.location.model;

/**
 * 可查看轨迹的人员; isChar 为姓名拼音的首字母, 排序用
 */
public class LocusPersonLists {
    private String userId;
    private String userName;
    private String userPost;
    private String userImageHref;
    private String isChar;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPost() {
        return userPost;
    }

    public String getUserImageHref() {
        return userImageHref;
    }

    public String getIsChar() {
        return isChar;
    }

    /**
     * The only setter; LocusPersonComparator orders people by this value, so it must be set before
     * sorting.
     */
    public void setIsChar(String isChar) {
        this.isChar = isChar;
    }
}
