/*
 * Request built only through the constructor, with parent id, name, level and creator id as
 * strings, plus a generateZip boolean that the personal folder request does not have.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 新建单位/部门文件夹 */
public class CreateUnitFolderRequest extends RequestContent {

    private String parentId;
    private String name;
    private String level;
    private String creatorId;
    private boolean generateZip;

    public CreateUnitFolderRequest(String parentId, String name, String level, String creatorId, boolean generateZip) {
        super("knowledge/createUnitFolder");
        this.parentId = parentId;
        this.name = name;
        this.level = level;
        this.creatorId = creatorId;
        this.generateZip = generateZip;
    }
}
