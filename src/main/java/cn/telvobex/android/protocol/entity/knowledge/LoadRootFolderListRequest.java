/*
 * Request built only through the constructor, with knowledge base type, page and page size as
 * ints. No folder id is given, since only roots are listed.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 某类知识库的根文件夹列表, 分页 */
public class LoadRootFolderListRequest extends RequestContent {

    private int type;
    private int page;
    private int pageSize;

    public LoadRootFolderListRequest(int type, int page, int pageSize) {
        super("knowledge/rootFolders");
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }
}
