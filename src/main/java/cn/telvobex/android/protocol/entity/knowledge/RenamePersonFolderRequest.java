/*
 * Request body for the knowledge/renamePersonFolder service with just the folder id and new name,
 * unlike the unit-folder rename, which also sends a level and user id.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 重命名个人文件夹 */
public class RenamePersonFolderRequest extends RequestContent {

    private String folderId;
    private String name;

    public RenamePersonFolderRequest(String folderId, String name) {
        super("knowledge/renamePersonFolder");
        this.folderId = folderId;
        this.name = name;
    }
}
