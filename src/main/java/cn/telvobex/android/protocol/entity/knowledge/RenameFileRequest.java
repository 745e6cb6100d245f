/*
 * Request body for the knowledge/renameFile service, naming the file by id and giving its new
 * name; both are set once in the constructor.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 重命名文件 */
public class RenameFileRequest extends RequestContent {

    private String fileId;
    private String name;

    public RenameFileRequest(String fileId, String name) {
        super("knowledge/renameFile");
        this.fileId = fileId;
        this.name = name;
    }
}
