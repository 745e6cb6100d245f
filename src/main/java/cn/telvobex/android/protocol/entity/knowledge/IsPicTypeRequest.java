/*
 * Request built only through the constructor, holding the ids of the folders to move as one
 * prebuilt string.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 所移文件夹是否都是图片文件夹 */
public class IsPicTypeRequest extends RequestContent {

    private String folderIds;

    public IsPicTypeRequest(String folderIds) {
        super("knowledge/isPic");
        this.folderIds = folderIds;
    }
}
