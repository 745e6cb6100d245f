/*
 * Request built empty with a single setter. If requestType is never set, the field stays null.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 参考项列表, requestType "1" 为常用语 */
public class ReferenceItemsRequest extends RequestContent {

    private String requestType;

    public ReferenceItemsRequest() {
        super("reference/items");
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
