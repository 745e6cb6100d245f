/*
 * Request built only through the constructor, with parent id, name, level and owner id as strings.
 * Unlike the unit folder request, it has an owner instead of a creator and no zip flag.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 新建个人文件夹 */
public class CreatePersonFolderRequest extends RequestContent {

    private String parentId;
    private String name;
    private String level;
    private String ownerId;

    public CreatePersonFolderRequest(String parentId, String name, String level, String ownerId) {
        super("knowledge/createPersonFolder");
        this.parentId = parentId;
        this.name = name;
        this.level = level;
        this.ownerId = ownerId;
    }
}
