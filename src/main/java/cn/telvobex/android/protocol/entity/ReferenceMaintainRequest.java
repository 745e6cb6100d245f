/*
 * Request to maintain reference items, filled through setters. value holds the item text and id
 * identifies an existing item. Nothing here checks which of them a given requestType or
 * referenceType code needs.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 维护参考项: requestType "0" 新增, "1" 删除, "2" 修改; referenceType "1" 为常用语 */
public class ReferenceMaintainRequest extends RequestContent {

    private String value;
    private String id;
    private String requestType;
    private String referenceType;

    public ReferenceMaintainRequest() {
        super("reference/maintain");
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }
}
