/*
 * Rename answer as a single int that starts at 0, so a response without it never reads as 1.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 重命名文件: result 为 1 表示成功 */
public class RenameFileResponse extends ResponseContent {

    private int result;

    public int getResult() {
        return result;
    }
}
