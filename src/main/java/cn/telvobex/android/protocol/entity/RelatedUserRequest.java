/*
 * Request built empty with one setter for a type code given as a String; the code is not checked
 * here.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 与当前用户相关的人员 (可查看其工作计划的下属等) */
public class RelatedUserRequest extends RequestContent {

    private String requestType;

    public RelatedUserRequest() {
        super("relateduser/list");
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
