/*
 * Request built only through the constructor, with knowledge base type, folder id, page and page
 * size. Page and page size are ints, unlike the string paging of the list requests in the parent
 * package.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 文件夹下的文件夹与文件, 分页 */
public class FolderAndFileListRequest extends RequestContent {

    private int type;
    private String folderId;
    private int page;
    private int pageSize;

    public FolderAndFileListRequest(int type, String folderId, int page, int pageSize) {
        super("knowledge/folder");
        this.type = type;
        this.folderId = folderId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
