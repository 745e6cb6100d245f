// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.data.db;

import com.yzxIM.data.CategoryId;

import java.io.Serializable;
import java.util.List;

/**
 * One conversation. Copies travel in intents; every change goes to the stored conversation of the
 * same target id (MessageStore).
 */
public class ConversationInfo implements Serializable {
    private String targetId;
    private String conversationTitle;
    private CategoryId categoryId = CategoryId.NONE;
    private boolean isTop;
    private String draftMsg = "";
    long lastTime;

    public ConversationInfo() {
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public CategoryId getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(CategoryId categoryId) {
        this.categoryId = categoryId;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean top) {
        isTop = top;
        ConversationInfo stored = MessageStore.conversation(targetId);
        if (stored != null) {
            stored.isTop = top;
        }
    }

    public void setDraftMsg(String draft) {
        draftMsg = draft;
        ConversationInfo stored = MessageStore.conversation(targetId);
        if (stored != null) {
            stored.draftMsg = draft;
        }
    }

    /** Time of the last message, in ms. */
    public long getLastTime() {
        return lastTime;
    }

    /** The newest count messages before the newest offset ones, oldest first; never null. */
    public List<ChatMessage> getLastestMessages(int offset, int count) {
        return MessageStore.latest(targetId, offset, count);
    }

    public int getUnreadCount() {
        return MessageStore.unread(targetId);
    }

    public void clearMessagesUnreadStatus() {
        MessageStore.markRead(targetId);
    }

    public void clearMessages() {
        MessageStore.clear(targetId);
    }

    public void deleteMessages(List<ChatMessage> list) {
        MessageStore.delete(targetId, list);
    }

    public void delConversationInfo() {
        MessageStore.remove(targetId);
    }
}
