/*
 * List data as rows of columns; tableRows is null until populated, and each row holds its own list
 * of columns.
 */
package cn.telvobex.android.protocol.model;

import java.util.List;

/** 列表的行, 每行为若干 名称-值 */
public class ListTable {

    private List<List<ListDataItem>> tableRows;

    public List<List<ListDataItem>> getTableRows() {
        return tableRows;
    }
}
