/*
 * Response wrapping one Result: the total page count as a string, the page's mixed FileAndFolder
 * entries, and the public firstfolder flag.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.knowledge.model.FileAndFolder;

import java.util.List;

/** 一页文件夹与文件 */
public class FolderAndFileListResponse extends ResponseContent {

    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Static nested class, so it can exist without an enclosing response. firstfolder is public,
     * while the other two fields are read through getters.
     */
    public static class Result {
        private String totalPage;
        private List<FileAndFolder> list;
        /** 根文件夹列表: 当前用户可管理 (有权限) */
        public boolean firstfolder;

        public String getTotalPage() {
            return totalPage;
        }

        public List<FileAndFolder> getList() {
            return list;
        }
    }
}
