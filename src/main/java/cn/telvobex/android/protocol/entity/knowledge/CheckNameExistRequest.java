/*
 * Request built only through the constructor, holding the parent folder id, the candidate name and
 * an int type code. There are no setters, so each check builds a new instance.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 新建或重命名前检查父文件夹下是否已有同名文件夹 */
public class CheckNameExistRequest extends RequestContent {

    private String parentId;
    private String name;
    private int type;

    public CheckNameExistRequest(String parentId, String name, int type) {
        super("knowledge/checkName");
        this.parentId = parentId;
        this.name = name;
        this.type = type;
    }
}
