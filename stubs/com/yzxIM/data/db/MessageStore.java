// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.data.db;


import com.yzxtcp.UCSManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The local in-memory store, one per IM user (the logged-in user's is used): conversations, their messages and the
 * discussions the user is in.
 */
public final class MessageStore {
    private static final Map<String, MessageStore> users = new HashMap<String, MessageStore>();
    private final Map<String, ConversationInfo> conversations = new LinkedHashMap<String, ConversationInfo>();
    private final Map<String, List<ChatMessage>> messages = new HashMap<String, List<ChatMessage>>();
    private final Map<String, DiscussionInfo> discussions = new HashMap<String, DiscussionInfo>();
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

    /** Forgets every user's store (the app's process starts anew). */
    public static synchronized void reset() {
        users.clear();
    }

    private static MessageStore mine() {
        return of(UCSManager.getUserId());
    }

    private static MessageStore of(String user) {
        MessageStore store = users.get(String.valueOf(user));
        if (store == null) {
            store = new MessageStore();
            users.put(String.valueOf(user), store);
        }
        return store;
    }

    /**
     * Stores a message in its conversation (made on first use, titled after the discussion, else the sender); own
     * messages are sent now and count as read, received ones stay unread.
     */
    public static synchronized void add(ChatMessage msg, boolean own) {
        add(msg, own, UCSManager.getUserId());
    }

    /** As add, into the store of that user. */
    public static synchronized void add(ChatMessage msg, boolean own, String user) {
        MessageStore store = of(user);
        String target = msg.getParentID();
        if (msg.getMsgid() == null) {
            msg.setMsgid(UUID.randomUUID().toString());
        }
        if (own) {
            msg.setSendTime(System.currentTimeMillis());
        }
        msg.read = own;
        ConversationInfo conv = store.conversations.get(target);
        if (conv == null) {
            conv = new ConversationInfo();
            conv.setTargetId(target);
            conv.setCategoryId(msg.getCategoryId());
            DiscussionInfo discussion = store.discussions.get(target);
            conv.setConversationTitle(discussion != null ? discussion.getDiscussionName() : own ? target : msg.getNickName());
            store.conversations.put(target, conv);
        }
        conv.lastTime = msg.getSendTime();
        store.list(target).add(msg);
    }

    private List<ChatMessage> list(String target) {
        List<ChatMessage> list = messages.get(target);
        if (list == null) {
            list = new ArrayList<ChatMessage>();
            messages.put(target, list);
        }
        return list;
    }

    public static synchronized ConversationInfo conversation(String target) {
        return mine().conversations.get(target);
    }

    public static synchronized List<ConversationInfo> conversations() {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>(mine().conversations.values());
        sort(list);
        return list;
    }

    public static void sort(List<ConversationInfo> list) {
        Collections.sort(list, ORDER);
    }

    static synchronized List<ChatMessage> latest(String target, int offset, int count) {
        List<ChatMessage> all = mine().list(target);
        int end = Math.max(0, all.size() - offset);
        return new ArrayList<ChatMessage>(all.subList(Math.max(0, end - count), end));
    }

    static synchronized int unread(String target) {
        int n = 0;
        for (ChatMessage m : mine().list(target)) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    public static synchronized int unreadAll() {
        int n = 0;
        for (String target : mine().conversations.keySet()) {
            n += unread(target);
        }
        return n;
    }

    static synchronized void markRead(String target) {
        for (ChatMessage m : mine().list(target)) {
            m.read = true;
        }
    }

    static synchronized void clear(String target) {
        mine().list(target).clear();
    }

    static synchronized void delete(String target, List<ChatMessage> gone) {
        mine().list(target).removeAll(gone);
    }

    static synchronized void remove(String target) {
        mine().conversations.remove(target);
        mine().messages.remove(target);
    }

    public static synchronized DiscussionInfo discussion(String id) {
        return mine().discussions.get(id);
    }

    /** Takes a discussion of the user's as the service has it now; its conversation takes its name. */
    public static synchronized void putDiscussion(String user, DiscussionInfo info) {
        of(user).discussions.put(info.getDiscussionId(), info);
        ConversationInfo conv = of(user).conversations.get(info.getDiscussionId());
        if (conv != null) {
            conv.setConversationTitle(info.getDiscussionName());
        }
    }

    /** Forgets a discussion the user has left, with its conversation. */
    public static synchronized void quit(String id) {
        remove(id);
        mine().discussions.remove(id);
    }
}
