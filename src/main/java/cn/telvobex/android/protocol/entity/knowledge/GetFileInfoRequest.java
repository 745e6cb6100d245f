/*
 * Request built only through the constructor, holding just the id of one file.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 文件详情 */
public class GetFileInfoRequest extends RequestContent {

    private String fileId;

    public GetFileInfoRequest(String fileId) {
        super("knowledge/fileInfo");
        this.fileId = fileId;
    }
}
