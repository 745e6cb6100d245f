/*
 * Supplementary note on a document body: author, time and text, all plain strings read through
 * getters.
 */
package cn.telvobex.android.protocol.model;

/** 正文的补充说明 */
public class SupplyContent {

    private String sendUser;
    private String sendTime;
    private String content;

    public String getSendUser() {
        return sendUser;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }
}
