/*
 * News or notice detail response, read only through getters. The title, sender id and name, send
 * time and body are plain strings, and attachments and related news are lists. It lacks the place,
 * time range and attendee fields of the meeting detail response but shares its Attachment model.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.news.bean.RelatedNews;

import java.util.List;

/** 新闻/公告详情 */
public class NewsDetailsResponse extends ResponseContent {

    private String title;
    private String sendUserID;
    private String sendUser;
    private String sendTime;
    private String content;
    private List<Attachment> attachments;
    private List<RelatedNews> relatedNews;

    public String getTitle() {
        return title;
    }

    public String getSendUserID() {
        return sendUserID;
    }

    public String getSendUser() {
        return sendUser;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /** 相关新闻 */
    public List<RelatedNews> getRelatedNews() {
        return relatedNews;
    }
}
