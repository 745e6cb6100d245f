// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM.data.db;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The local in-memory store: conversations, their messages and the discussions. */
public final class MessageStore {
    private static final Map<String, ConversationInfo> conversations = new LinkedHashMap<String, ConversationInfo>();
    private static final Map<String, List<ChatMessage>> messages = new HashMap<String, List<ChatMessage>>();
    private static final Map<String, DiscussionInfo> discussions = new HashMap<String, DiscussionInfo>();
    /** Pinned first, then the newest message first. */
    private static final Comparator<ConversationInfo> ORDER = new Comparator<ConversationInfo>() {
        @Override
        public int compare(ConversationInfo a, ConversationInfo b) {
            if (a.getIsTop() != b.getIsTop()) {
                return a.getIsTop() ? -1 : 1;
            }
            return Long.compare(b.lastTime, a.lastTime);
        }
    };

    /** Stores a message in its conversation (made on first use); own messages count as read. */
    public static synchronized void add(ChatMessage msg, boolean own) {
        String target = msg.getParentID();
        if (msg.getMsgid() == null) {
            msg.setMsgid(UUID.randomUUID().toString());
        }
        msg.setSendTime(System.currentTimeMillis());
        msg.read = own;
        ConversationInfo conv = conversations.get(target);
        if (conv == null) {
            conv = new ConversationInfo();
            conv.setTargetId(target);
            conv.setCategoryId(msg.getCategoryId());
            DiscussionInfo discussion = discussions.get(target);
            conv.setConversationTitle(discussion != null ? discussion.getDiscussionName() : target);
            conversations.put(target, conv);
        }
        conv.lastTime = msg.getSendTime();
        list(target).add(msg);
    }

    private static List<ChatMessage> list(String target) {
        List<ChatMessage> list = messages.get(target);
        if (list == null) {
            list = new ArrayList<ChatMessage>();
            messages.put(target, list);
        }
        return list;
    }

    public static synchronized ConversationInfo conversation(String target) {
        return conversations.get(target);
    }

    public static synchronized List<ConversationInfo> conversations() {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>(conversations.values());
        sort(list);
        return list;
    }

    public static void sort(List<ConversationInfo> list) {
        Collections.sort(list, ORDER);
    }

    static synchronized List<ChatMessage> latest(String target, int offset, int count) {
        List<ChatMessage> all = list(target);
        int end = Math.max(0, all.size() - offset);
        return new ArrayList<ChatMessage>(all.subList(Math.max(0, end - count), end));
    }

    static synchronized int unread(String target) {
        int n = 0;
        for (ChatMessage m : list(target)) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    public static synchronized int unreadAll() {
        int n = 0;
        for (String target : conversations.keySet()) {
            n += unread(target);
        }
        return n;
    }

    static synchronized void markRead(String target) {
        for (ChatMessage m : list(target)) {
            m.read = true;
        }
    }

    static synchronized void clear(String target) {
        list(target).clear();
    }

    static synchronized void delete(String target, List<ChatMessage> gone) {
        list(target).removeAll(gone);
    }

    static synchronized void remove(String target) {
        conversations.remove(target);
        messages.remove(target);
    }

    public static synchronized DiscussionInfo discussion(String id) {
        return discussions.get(id);
    }

    public static synchronized DiscussionInfo createDiscussion(String title, List<String> members) {
        DiscussionInfo info = new DiscussionInfo("d" + UUID.randomUUID().toString().substring(0, 8), title, members);
        discussions.put(info.getDiscussionId(), info);
        return info;
    }

    public static synchronized boolean removeMembers(String id, List<String> gone) {
        DiscussionInfo info = discussions.get(id);
        return info != null && info.members.removeAll(gone);
    }

    public static synchronized boolean quit(String id) {
        remove(id);
        return discussions.remove(id) != null;
    }

    public static synchronized boolean rename(String id, String title) {
        DiscussionInfo info = discussions.get(id);
        if (info == null) {
            return false;
        }
        info.discussionName = title;
        ConversationInfo conv = conversations.get(id);
        if (conv != null) {
            conv.setConversationTitle(title);
        }
        return true;
    }
}
