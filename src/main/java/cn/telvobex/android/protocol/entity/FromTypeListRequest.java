/*
 * Request for one page of the form directory. It is built with the no-argument constructor and
 * filled through setters. Every parameter is a String, including the page number and the page
 * size.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 表单目录, 按页; formListId 为分类 id (空为根目录), searchKey 为名称关键字 */
public class FromTypeListRequest extends RequestContent {

    /**
     * Page number and page size are text, so numeric values must be converted, for example with
     * String.valueOf, before they are set.
     */
    private String page;
    private String perPageNums;
    private String searchKey;
    private String formListId;

    public FromTypeListRequest() {
        super("form/types");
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

    public void setFormListId(String formListId) {
        this.formListId = formListId;
    }
}
