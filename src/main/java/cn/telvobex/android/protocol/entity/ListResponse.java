/*
 * Paged list response read through getters: the total count as a numeric string, and the rows of
 * the current page as one ListTable.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.ListTable;
import cn.telvobex.feep.core.network.request.ResponseContent;

/** 分页列表: totalNums 为总条数, table 为本页的行 */
public class ListResponse extends ResponseContent {

    private String totalNums;
    private ListTable table;

    public String getTotalNums() {
        return totalNums;
    }

    public ListTable getTable() {
        return table;
    }
}
