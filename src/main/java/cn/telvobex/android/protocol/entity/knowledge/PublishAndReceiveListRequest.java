/*
 * Request body for one page of the published or received file list, sent to the
 * knowledge/publishList service with the list kind, the page number and the page size.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 我发布的 (48) 或我收到的 (49) 文件, 分页 */
public class PublishAndReceiveListRequest extends RequestContent {

    private int type;
    private int page;
    private int pageSize;

    public PublishAndReceiveListRequest(int type, int page, int pageSize) {
        super("knowledge/publishList");
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }
}
