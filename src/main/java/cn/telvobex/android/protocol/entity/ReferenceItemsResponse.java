/*
 * Response with one getter for the item list. When the error code is "-98", no items are
 * configured, so the list should not be relied on.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 参考项列表; errorCode "-98" 为没有设置 (用内置常用语) */
public class ReferenceItemsResponse extends ResponseContent {

    private List<ReferenceItem> items;

    public List<ReferenceItem> getItems() {
        return items;
    }
}
