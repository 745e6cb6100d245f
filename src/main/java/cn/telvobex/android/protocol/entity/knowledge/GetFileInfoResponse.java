/*
 * Response with one getter returning a FileDetail, the same model used for the files received with
 * a message.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.knowledge.model.FileDetail;

/** 文件详情 */
public class GetFileInfoResponse extends ResponseContent {

    private FileDetail result;

    public FileDetail getResult() {
        return result;
    }
}
