/*
 * Carries one related news item of a news detail: its id, message id, title and send time, exposed
 * only through getters, with no setters.
 */
package cn.telvobex.feep.news.bean;

/** 新闻详情里的相关新闻 */
public class RelatedNews {

    private String id;
    private String msgId;
    private String title;
    private String sendTime;

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getSendTime() {
        return sendTime;
    }
}
