// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.DiscussionInfo;
import com.yzxIM.data.db.MessageStore;
import com.yzxIM.listener.DiscussionListener;
import com.yzxIM.listener.MessageListener;
import com.yzxIM.listener.RecordListener;
import com.google.gson.JsonObject;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ISdkStatusListener;
import com.yzxtcp.tools.CustomLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messaging side: sends go to the local store (MessageStore) while a user is logged in, and the
 * answers reach the listeners on the main thread. Voice has no device: a recording is an empty file as
 * long as the button was held, and playing ends at once. The ISdkStatusListener hears the kick (300102).
 */
public class IMManager {
    public static final int CREATE = 1;
    public static final int DEL_MEMBER = 2;
    public static final int QUIT = 3;
    public static final int RENAME = 4;
    private static IMManager instance;
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
    private ISdkStatusListener statusListener;
    private DiscussionListener discussionListener;
    private RecordListener recordListener;
    private long recordStart;
    private Runnable playEnd;
    private Handler main;

    private final Context app;

    private IMManager(Context app) {
        this.app = app;
    }

    /** The instance of the context's application (one per process); a null context returns the current one. */
    public static synchronized IMManager getInstance(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (instance == null || app != null && app != instance.app) {
            instance = new IMManager(app);
        }
        return instance;
    }

    private synchronized Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    private void post(Runnable r) {
        main().post(r);
    }

    /** Adds a listener; several can listen at once. */
    public void setSendMsgListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSendMsgListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void setISdkStatusListener(ISdkStatusListener listener) {
        statusListener = listener;
    }

    public void setDiscussionListener(DiscussionListener listener) {
        discussionListener = listener;
    }

    /**
     * Stores msg as the logged-in user's own (status 1, sending) and answers onSendMsgRespone with
     * status 2. False when nobody is logged in or the message has no target.
     */
    public boolean sendmessage(final ChatMessage msg) {
        String self = UCSManager.getUserId();
        if (msg == null || TextUtils.isEmpty(self) || TextUtils.isEmpty(msg.getParentID())) {
            return false;
        }
        msg.setIsFromMyself(true);
        if (TextUtils.isEmpty(msg.getSenderId())) {
            msg.setSenderId(self);
        }
        msg.setSendStatus(1);
        MessageStore.add(msg, true);
        post(new Runnable() {
            @Override
            public void run() {
                msg.setSendStatus(2);
                for (MessageListener l : listeners) {
                    l.onSendMsgRespone(msg);
                }
            }
        });
        return true;
    }

    /** Looks for incoming messages (on the connection's thread); a refused session is reported as the kick. */
    public void receive() {
        JsonObject answer;
        try {
            answer = UCSManager.call("im/receive", new JsonObject());
        } catch (IOException e) {
            return;
        }
        if (String.valueOf(UCSManager.KICKED).equals(answer.get("errorCode").getAsString())) {
            UCSManager.connectionLost();
            post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onSdkStatus(new UcsReason(UCSManager.KICKED, "账号在其它地方登录"));
                    }
                }
            });
        }
    }

    public int getUnreadCountAll() {
        return MessageStore.unreadAll();
    }

    public ConversationInfo getConversation(String targetId) {
        return MessageStore.conversation(targetId);
    }

    /** All conversations, pinned first, then the newest first. */
    public List<ConversationInfo> getConversationList() {
        return MessageStore.conversations();
    }

    public void sortConversationList(List<ConversationInfo> list) {
        MessageStore.sort(list);
    }

    public DiscussionInfo getDiscussionInfo(String targetId) {
        return MessageStore.discussion(targetId);
    }

    public boolean createDiscussionGroup(String title, List<String> members) {
        List<String> all = new ArrayList<String>(members);
        if (UCSManager.getUserId() == null || all.isEmpty()) {
            return answer(CREATE, null, false);
        }
        all.add(0, UCSManager.getUserId());
        return answer(CREATE, MessageStore.createDiscussion(title, all), true);
    }

    public boolean delDiscussionGroupMember(String discussionId, List<String> members) {
        return answer(DEL_MEMBER, getDiscussionInfo(discussionId), MessageStore.removeMembers(discussionId, members));
    }

    public boolean quitDiscussionGroup(String discussionId) {
        DiscussionInfo info = getDiscussionInfo(discussionId);
        return answer(QUIT, info, MessageStore.quit(discussionId));
    }

    public boolean modifyDiscussionTitle(String discussionId, String title) {
        return answer(RENAME, getDiscussionInfo(discussionId), MessageStore.rename(discussionId, title));
    }

    private boolean answer(final int op, final DiscussionInfo info, final boolean ok) {
        post(new Runnable() {
            @Override
            public void run() {
                if (discussionListener != null) {
                    discussionListener.onDiscussionResult(op, info, ok);
                }
            }
        });
        return ok;
    }

    public void startVoiceRecord(String filePath, RecordListener listener) {
        try {
            new File(filePath).createNewFile();
            recordListener = listener;
            recordStart = System.currentTimeMillis();
        } catch (IOException e) {
            CustomLog.e("startVoiceRecord " + e);
            listener.onFinishedRecordingVoice(100);
        }
    }

    public void stopVoiceRecord() {
        RecordListener listener = recordListener;
        recordListener = null;
        if (listener != null) {
            listener.onFinishedRecordingVoice((int) ((System.currentTimeMillis() - recordStart) / 1000));
        }
    }

    public void startPlayerVoice(String path, final RecordListener listener) {
        stopPlayerVoice();
        playEnd = new Runnable() {
            @Override
            public void run() {
                playEnd = null;
                listener.onFinishedPlayingVoice();
            }
        };
        post(playEnd);
    }

    public void stopPlayerVoice() {
        if (playEnd != null) {
            main().removeCallbacks(playEnd);
            playEnd = null;
        }
    }

    /** The voice is local: found means done (2). */
    public boolean downloadVoice(ChatMessage msg) {
        boolean found = msg.getPath() != null && new File(msg.getPath()).exists();
        if (found) {
            msg.setSendStatusTodb(2);
        }
        return found;
    }
}
