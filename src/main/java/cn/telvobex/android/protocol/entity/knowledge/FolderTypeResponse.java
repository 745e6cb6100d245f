/*
 * Public nested Result with two separate booleans, so a folder can report both kinds, either one
 * or neither.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 文件夹是否为图片或文档文件夹 */
public class FolderTypeResponse extends ResponseContent {

    public Result result;

    public static class Result {
        public boolean isPic;
        public boolean isDoc;
    }
}
