/*
 * Response with one getter that returns the files as FileDetail entries, the model the single-file
 * detail response also uses.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.knowledge.model.FileDetail;

import java.util.List;

/** 一条消息发来的文件 */
public class GetReceiveListForMsgResponse extends ResponseContent {

    private List<FileDetail> list;

    public List<FileDetail> getList() {
        return list;
    }
}
