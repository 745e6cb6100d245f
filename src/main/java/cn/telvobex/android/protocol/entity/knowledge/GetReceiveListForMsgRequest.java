/*
 * Request built only through the constructor, holding the id of one message whose files are
 * listed.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 一条消息发来的文件 */
public class GetReceiveListForMsgRequest extends RequestContent {

    private String messageId;

    public GetReceiveListForMsgRequest(String messageId) {
        super("knowledge/receiveList");
        this.messageId = messageId;
    }
}
