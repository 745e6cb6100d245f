/*
 * Request built only through the constructor, with one int knowledge base type and no folder id,
 * since it asks for the whole tree.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 某类知识库的整个目录树 */
public class FolderTreeRequest extends RequestContent {

    private int type;

    public FolderTreeRequest(int type) {
        super("knowledge/folderTree");
        this.type = type;
    }
}
