/*
 * Paged list request filled through setters. The list kind comes from a FEEnum.ListRequestType and
 * is stored as its numeric value in string form, while every other parameter is stored as the
 * given string unchanged. Whether id and date are used depends on the list kind.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.network.request.RequestContent;

/** 分页列表 (待办/已办/新闻/考勤记录等), requestType 为列表类型的编号 */
public class ListRequest extends RequestContent {

    private String requestType;
    private String page;
    private String perPageNums;
    private String searchKey;
    /** 人员 (他人的工作计划, 考勤记录) */
    private String id;
    /** 考勤记录的月份 yyyy-MM */
    private String date;

    public ListRequest() {
        super("list");
    }

    /**
     * Converts the enum with String.valueOf(getValue()), so a value of 3 is stored as "3". A null
     * argument throws NullPointerException when getValue is called.
     */
    public void setRequestType(FEEnum.ListRequestType requestType) {
        this.requestType = String.valueOf(requestType.getValue());
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPerPageNums(String perPageNums) {
        this.perPageNums = perPageNums;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
