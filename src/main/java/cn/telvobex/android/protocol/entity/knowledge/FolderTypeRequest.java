/*
 * Request built only through the constructor that asks about a single folder id; IsPicTypeRequest
 * takes several ids in one string instead.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 文件夹是否为图片或文档文件夹 */
public class FolderTypeRequest extends RequestContent {

    private String folderId;

    public FolderTypeRequest(String folderId) {
        super("knowledge/folderType");
        this.folderId = folderId;
    }
}
