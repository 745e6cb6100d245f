/*
 * Request body for the knowledge/search service: a keyword plus paging and an int type, stored as
 * given.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 按关键字搜索文件 */
public class SearchFileRequest extends RequestContent {

    private String keyword;
    private int page;
    private int pageSize;
    private int type;

    /**
     * Argument order differs from PublishAndReceiveListRequest, where type comes first; swapping
     * int arguments compiles without error.
     */
    public SearchFileRequest(String keyword, int page, int pageSize, int type) {
        super("knowledge/search");
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }
}
