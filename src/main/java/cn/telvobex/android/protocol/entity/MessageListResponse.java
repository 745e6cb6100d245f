/*
 * Response read through getters: a list of MessageVO, and the total as a string that must be
 * parsed before it is compared with results.size().
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.message.entity.MessageVO;

import java.util.List;

/** 消息列表: results 与总条数 */
public class MessageListResponse extends ResponseContent {

    private List<MessageVO> results;
    private String totalNums;

    public List<MessageVO> getResults() {
        return results;
    }

    public String getTotalNums() {
        return totalNums;
    }
}
