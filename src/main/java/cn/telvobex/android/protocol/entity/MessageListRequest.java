/*
 * Message list request filled through setters. If category is left unset, the answer is the
 * per-category summary instead of one page of a category, so page and perPageNums only matter once
 * category is set.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 消息列表: 不设分类时为消息中心各分类的汇总, 否则为该分类的一页消息 */
public class MessageListRequest extends RequestContent {

    private String category;
    private String perPageNums;
    private String page;

    public MessageListRequest() {
        super("message/list");
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPerPageNums(String perPageNums) {
        this.perPageNums = perPageNums;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
