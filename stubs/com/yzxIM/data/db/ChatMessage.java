// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM.data.db;

import com.yzxIM.data.CategoryId;
import com.yzxIM.data.MSGTYPE;

/**
 * One message. parentID is the conversation it belongs to (the target id). Send status: 1 sending,
 * 2 sent, 3 failed. Read status 5 marks a received voice not yet played, 4 a played one.
 */
public abstract class ChatMessage {
    private String msgid;
    private String senderId;
    private String nickName;
    private String parentID;
    private MSGTYPE msgType = MSGTYPE.MSG_DATA_TEXT;
    private String content;
    private String path;
    private boolean fromMyself;
    private int sendStatus;
    private int readStatus;
    private long sendTime;
    private CustomMsg customMsg;
    private LocationMapMsg locationMapMsg;
    /** false while a received message is unread. */
    boolean read = true;

    public abstract CategoryId getCategoryId();

    public String getMsgid() {
        return msgid;
    }

    void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getSenderId() {
        return senderId;
    }

    public ChatMessage setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public ChatMessage setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getParentID() {
        return parentID;
    }

    public ChatMessage setTargetId(String targetId) {
        this.parentID = targetId;
        return this;
    }

    public MSGTYPE getMsgType() {
        return msgType;
    }

    public ChatMessage setMsgType(MSGTYPE msgType) {
        this.msgType = msgType;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ChatMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public String getPath() {
        return path;
    }

    public ChatMessage setPath(String path) {
        this.path = path;
        return this;
    }

    public boolean getIsFromMyself() {
        return fromMyself;
    }

    public ChatMessage setIsFromMyself(boolean fromMyself) {
        this.fromMyself = fromMyself;
        return this;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /** The store is this object, so this is setSendStatus. */
    public void setSendStatusTodb(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setVoiceReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public long getSendTime() {
        return sendTime;
    }

    void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public CustomMsg getCustomMsg() {
        return customMsg;
    }

    public ChatMessage setCustomMsg(CustomMsg customMsg) {
        this.customMsg = customMsg;
        return this;
    }

    public LocationMapMsg getLocationMapMsg() {
        return locationMapMsg;
    }

    public ChatMessage setLocationMapMsg(LocationMapMsg locationMapMsg) {
        this.locationMapMsg = locationMapMsg;
        return this;
    }
}
