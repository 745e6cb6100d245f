/*
 * Plain pair of id and display name; AddressBookDataManager uses the position name for both.
 */
package cn.telvobex.feep.addressbook.model;

/**
 * 岗位；posId "-10086" 表示全部岗位。
 */
public class Position {
    public String posId;
    public String position;

    public Position(String posId, String position) {
        this.posId = posId;
        this.position = position;
    }
}
