/*
 * Request body for the knowledge/renameUnitFolder service. Besides the folder id and new name it
 * carries a level and the acting user id, both passed through as strings.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 重命名单位/部门文件夹 */
public class RenameUnitFolderRequest extends RequestContent {

    private String folderId;
    private String name;
    private String level;
    private String userId;

    public RenameUnitFolderRequest(String folderId, String name, String level, String userId) {
        super("knowledge/renameUnitFolder");
        this.folderId = folderId;
        this.name = name;
        this.level = level;
        this.userId = userId;
    }
}
