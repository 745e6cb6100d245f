/*
 * Single getter. A non-empty result names a clash, so test it for emptiness before moving.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 目标文件夹下同名的文件夹名称, 没有时为空 */
public class FolderEqualResponse extends ResponseContent {

    private String result;

    public String getResult() {
        return result;
    }
}
