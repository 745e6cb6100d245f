/*
 * Takes two prebuilt id strings, such as folders 1,2 and files 'a','b'. The two use different
 * quoting, and the caller must apply it.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 删除文件夹与文件: 文件夹 id 以逗号分隔, 文件 id 加单引号以逗号分隔 */
public class DeleteFolderAndFileRequest extends RequestContent {

    private String folderIds;
    private String fileIds;

    public DeleteFolderAndFileRequest(String folderIds, String fileIds) {
        super("knowledge/delete");
        this.folderIds = folderIds;
        this.fileIds = fileIds;
    }
}
