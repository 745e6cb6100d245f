/*
 * Pairs one exit path with the node response fetched for it and the node wrappers built from it.
 * Setting a response always rebuilds the wrapper list, so person or position lists on the old
 * wrappers are dropped.
 */
package cn.telvobex.feep.form.been;

import cn.telvobex.android.protocol.entity.FormNodeResponse;
import cn.telvobex.android.protocol.model.FormNodeItem;

import java.util.ArrayList;

/** 一条办理路径 (出口) 下的节点; 节点未请求过时 getNodeItems 为 null */
public class FormExitToNodeItem {

    private FormNodeResponse formNodeResponse;
    private ArrayList<FormNodeToSubNode> nodeItems;

    public FormNodeResponse getFormNodeResponse() {
        return formNodeResponse;
    }

    public void setFormNodeResponse(FormNodeResponse response) {
        this.formNodeResponse = response;
        // A response with null nodes still leaves an empty, non-null list, which marks the exit as
        // requested.
        nodeItems = new ArrayList<>();
        if (response.getNodes() != null) {
            for (FormNodeItem node : response.getNodes()) {
                nodeItems.add(new FormNodeToSubNode(node));
            }
        }
    }

    public ArrayList<FormNodeToSubNode> getNodeItems() {
        return nodeItems;
    }
}
