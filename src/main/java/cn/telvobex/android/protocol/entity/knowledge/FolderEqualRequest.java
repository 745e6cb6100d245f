/*
 * Request built only through the constructor, holding the target folder id, the ids of the folders
 * being moved as one string, and a name.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 移动前检查目标文件夹下是否已有与所移文件夹同名的文件夹 */
public class FolderEqualRequest extends RequestContent {

    private String targetId;
    private String folderIds;
    private String name;

    public FolderEqualRequest(String targetId, String folderIds, String name) {
        super("knowledge/folderEqual");
        this.targetId = targetId;
        this.folderIds = folderIds;
        this.name = name;
    }
}
