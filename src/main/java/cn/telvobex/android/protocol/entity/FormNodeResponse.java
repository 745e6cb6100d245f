/*
 * Holds the nodes one path answer returns; getNodes hands back the stored list itself, which is
 * null when none came.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 某办理路径下的节点 */
public class FormNodeResponse extends ResponseContent {

    private List<FormNodeItem> nodes;

    public List<FormNodeItem> getNodes() {
        return nodes;
    }
}
