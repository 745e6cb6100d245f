/*
 * Request built only through the constructor: a target folder id plus folder ids and file ids as
 * prebuilt strings, split into folders and files the same way as in the delete request.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 把文件夹与文件移到目标文件夹 */
public class MoveFolderAndFileRequest extends RequestContent {

    private String targetId;
    private String folderIds;
    private String fileIds;

    public MoveFolderAndFileRequest(String targetId, String folderIds, String fileIds) {
        super("knowledge/move");
        this.targetId = targetId;
        this.folderIds = folderIds;
        this.fileIds = fileIds;
    }
}
