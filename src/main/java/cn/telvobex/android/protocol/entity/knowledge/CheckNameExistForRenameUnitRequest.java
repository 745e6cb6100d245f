/*
 * Request built only through the constructor. Unlike CheckNameExistRequest, it names the folder
 * being renamed rather than its parent, along with the new name and an int type code.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 重命名单位/部门文件夹前检查同级是否已有同名文件夹 */
public class CheckNameExistForRenameUnitRequest extends RequestContent {

    private String folderId;
    private String name;
    private int type;

    public CheckNameExistForRenameUnitRequest(String folderId, String name, int type) {
        super("knowledge/checkUnitName");
        this.folderId = folderId;
        this.name = name;
        this.type = type;
    }
}
