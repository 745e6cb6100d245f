/*
 * Builds requests for the three steps before a form is handled, with one static factory per
 * service. Each factory goes through a private constructor that fixes the service name, form id
 * and yqtype. It then fills only the fields its own step uses and leaves the others null, so one
 * class serves all three payloads.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.network.request.RequestContent;

/**
 * 办理前的选择: form/exits 办理路径 (出口), form/nodes 某出口下的节点, form/subnodes 某节点可选的人员或岗位。
 * id 为表单 (协同) id
 */
public class FormDisposeRequest extends RequestContent {

    private final String id;
    private String yqtype;
    private FEEnum.FormExitRequestType exitRequestType;
    private FEEnum.FormRequestType requestType;
    private String exitId;
    private String formRecordId;
    private FEEnum.AddressBookItemType itemType;
    private String nodeId;

    /**
     * The constructor is private, so every request comes from a factory, and each factory pairs
     * one service path with the fields that path needs.
     */
    private FormDisposeRequest(String service, String id, String yqtype) {
        super(service);
        this.id = id;
        this.yqtype = yqtype;
    }

    public static FormDisposeRequest exits(String id, String yqtype, FEEnum.FormExitRequestType exitRequestType) {
        FormDisposeRequest request = new FormDisposeRequest("form/exits", id, yqtype);
        request.exitRequestType = exitRequestType;
        return request;
    }

    public static FormDisposeRequest nodes(String id, String yqtype, FEEnum.FormRequestType requestType,
                                           String exitId, String formRecordId) {
        FormDisposeRequest request = new FormDisposeRequest("form/nodes", id, yqtype);
        request.requestType = requestType;
        request.exitId = exitId;
        request.formRecordId = formRecordId;
        return request;
    }

    /**
     * nodeId names a node from the nodes step; requestType and itemType are passed along
     * unchanged.
     */
    public static FormDisposeRequest subNodes(String id, String yqtype, FEEnum.FormRequestType requestType,
                                              FEEnum.AddressBookItemType itemType, String nodeId) {
        FormDisposeRequest request = new FormDisposeRequest("form/subnodes", id, yqtype);
        request.requestType = requestType;
        request.itemType = itemType;
        request.nodeId = nodeId;
        return request;
    }
}
