/*
 * Request body for the knowledge/publish service. It carries the files to publish, the target
 * folder, user, unit, publish type and a remark, all as strings stored unchanged.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 发布文件 (fileId 可为逗号分隔的多个) */
public class PublishFileRequest extends RequestContent {

    /**
     * Callers build the comma-joined string themselves; the constructor does not split or check
     * it.
     */
    private String fileId;
    private String folderId;
    private String userId;
    private String unitId;
    /**
     * Kept as a plain string with no conversion or validation in this class.
     */
    private String publishType;
    private String remark;

    public PublishFileRequest(String fileId, String folderId, String userId, String unitId, String publishType, String remark) {
        super("knowledge/publish");
        this.fileId = fileId;
        this.folderId = folderId;
        this.userId = userId;
        this.unitId = unitId;
        this.publishType = publishType;
        this.remark = remark;
    }
}
