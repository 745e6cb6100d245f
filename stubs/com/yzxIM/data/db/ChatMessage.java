// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.data.db;

import com.google.gson.JsonObject;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.MSGTYPE;

import java.nio.charset.StandardCharsets;

/**
 * One message. parentID is the conversation it belongs to (the target id). Send status: 1 sending,
 * 2 sent, 3 failed. Read status 5 marks a received voice not yet played, 4 a played one. On the IM service a
 * message is JSON (toJson, fromJson), its picture, voice or map snapshot a file sent along.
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

    /** The file that goes with the message, or null. */
    public String getFile() {
        switch (msgType) {
        case MSG_DATA_VOICE:
            return path;
        case MSG_DATA_IMAGE:
        case MSG_DATA_LOCALMAP:
            return content;
        default:
            return null;
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("targetId", parentID);
        json.addProperty("category", getCategoryId().name());
        json.addProperty("msgType", msgType.name());
        json.addProperty("nickName", nickName);
        json.addProperty("content", content);
        if (locationMapMsg != null) {
            json.addProperty("latitude", locationMapMsg.getLatitude());
            json.addProperty("longitude", locationMapMsg.getLongitude());
            json.addProperty("address", locationMapMsg.getDetailAddr());
        }
        return json;
    }

    /**
     * A received message: in the sender's conversation (a discussion's or broadcast's: its own), with its file
     * downloaded from url to file (a picture keeps url as its path, the original).
     */
    public static ChatMessage fromJson(JsonObject json, String url, String file) {
        final CategoryId category = CategoryId.valueOf(json.get("category").getAsString());
        ChatMessage m = category == CategoryId.PERSONAL ? new SingleChat() : category == CategoryId.DISCUSSION
                ? new DiscussionChat() : category == CategoryId.GROUP ? new GroupChat() : new ChatMessage() {
                    @Override
                    public CategoryId getCategoryId() {
                        return category;
                    }
                };
        m.msgid = json.get("msgid").getAsString();
        m.senderId = json.get("senderId").getAsString();
        m.nickName = text(json, "nickName");
        m.parentID = category == CategoryId.PERSONAL ? m.senderId : json.get("targetId").getAsString();
        m.msgType = MSGTYPE.valueOf(json.get("msgType").getAsString());
        m.content = text(json, "content");
        m.sendTime = json.get("sendTime").getAsLong();
        m.sendStatus = 2;
        if (m.msgType == MSGTYPE.MSG_DATA_VOICE) {
            m.path = file;
            m.readStatus = 5;
        } else if (file != null) {
            m.content = file;
            m.path = url;
        }
        if (m.msgType == MSGTYPE.MSG_DATA_LOCALMAP) {
            m.locationMapMsg = new LocationMapMsg(json.get("latitude").getAsDouble(), json.get("longitude").getAsDouble(),
                    text(json, "address"), file);
        } else if (m.msgType == MSGTYPE.MSG_DATA_CUSTOMMSG) {
            byte[] data = m.content.getBytes(StandardCharsets.UTF_8);
            m.customMsg = new CustomMsg(data, data.length);
        }
        return m;
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }
}
