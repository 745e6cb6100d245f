/*
 * Unread count per menu. totalNums is a string, so it must be parsed before any arithmetic.
 */
package cn.telvobex.android.protocol.model;

/** 菜单的未读条数: type 为菜单类型 */
public class MenuNums {

    private String type;
    private String totalNums;

    public String getType() {
        return type;
    }

    public String getTotalNums() {
        return totalNums;
    }
}
