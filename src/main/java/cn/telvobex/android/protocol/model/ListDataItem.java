/*
 * One column of a list row as a name and value pair, read through getters only.
 */
package cn.telvobex.android.protocol.model;

/** 列表一行中的一列 */
public class ListDataItem {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
