/*
 * One reply on a detail page, with nested replies in subReplies forming a tree. writtenContentHref
 * starts as an empty list, while attachments and subReplies start null, so only those two need
 * null checks before iterating.
 */
package cn.telvobex.android.protocol.model;

import java.util.ArrayList;
import java.util.List;

/** 详情页的一条回复 (意见), 可带附件、手写签批图片和下级回复 */
public class Reply {

    private String id;
    private String sendUserID;
    private String sendUser;
    private String sendTime;
    /**
     * Kept separate from sendUserImg; this class does not merge or prefer either one.
     */
    private String sendUserImageHref;
    private String sendUserImg;
    private String tips;
    private String content;
    /**
     * Starts null, unlike writtenContentHref below.
     */
    private List<Attachment> attachments;
    /**
     * Initialised empty so reading it gives a list even when no handwriting images are present,
     * unless the data sets it to null.
     */
    private List<Attachment> writtenContentHref = new ArrayList<>();
    /**
     * Each level of nested replies can be null, so a recursive walk checks before descending.
     */
    private List<Reply> subReplies;

    public String getId() {
        return id;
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

    public String getSendUserImageHref() {
        return sendUserImageHref;
    }

    public String getSendUserImg() {
        return sendUserImg;
    }

    /** 回复下方的提示, 如办理环节 */
    public String getTips() {
        return tips;
    }

    public String getContent() {
        return content;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /** 手写签批的图片 */
    public List<Attachment> getWrittenContentHref() {
        return writtenContentHref;
    }

    public List<Reply> getSubReplies() {
        return subReplies;
    }
}
