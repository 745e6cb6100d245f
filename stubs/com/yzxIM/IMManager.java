// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import cn.telvobex.feep.core.UserSession;

import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.DiscussionInfo;
import com.yzxIM.data.db.MessageStore;
import com.yzxIM.listener.DiscussionListener;
import com.yzxIM.listener.MessageListener;
import com.yzxIM.listener.RecordListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ISdkStatusListener;
import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.NetWorkTools;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messaging side, over the connection of UCSManager: sent messages go to the IM service and into the
 * logged-in user's local store (MessageStore), received ones come from the service into that store; the
 * listeners hear of both on the main thread. Discussions are kept by the service. Voice has no device: a
 * recording is an empty file as long as the button was held, and playing ends at once. The
 * ISdkStatusListener hears the kick (300102).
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
        MessageStore.reset();
    }

    /**
     * The one instance of the app's running application (UserSession's): when the app starts anew, so does the
     * instance, with no listeners and empty stores. The context makes no difference.
     */
    public static synchronized IMManager getInstance(Context context) {
        Context app = UserSession.getContext();
        if (instance == null || app != instance.app) {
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
     * Stores msg as the logged-in user's own (status 1, sending) and sends it, with its file, on the connection;
     * onSendMsgRespone then tells status 2, or 3 when there is no network or the service can't be reached or
     * refuses it. False when nobody is logged in or the message has no target.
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
        UCSManager.execute(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                JsonObject body = new JsonObject();
                body.add("message", msg.toJson());
                try {
                    if (msg.getFile() != null) {
                        File file = new File(msg.getFile());
                        body.addProperty("file", Base64.encodeToString(read(file), Base64.NO_WRAP));
                        body.addProperty("fileName", file.getName());
                    }
                    sent = NetWorkTools.isNetWorkConnect(UCSManager.getContext())
                            && "0".equals(UCSManager.call("im/send", body).get("errorCode").getAsString());
                } catch (IOException e) {
                    CustomLog.e("sendmessage " + e);
                }
                final int status = sent ? 2 : 3;
                post(new Runnable() {
                    @Override
                    public void run() {
                        msg.setSendStatus(status);
                        for (MessageListener l : listeners) {
                            l.onSendMsgRespone(msg);
                        }
                    }
                });
            }
        });
        return true;
    }

    private static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    /**
     * Takes in the messages waiting at the service for the user of that session (on the connection's thread),
     * downloads their files, then on the main thread keeps them as that user's unread ones and, while the user is
     * logged in, hands them to the listeners. A refused session that is still the connection's is the kick.
     */
    public void receive(final String user, final String session) {
        JsonObject answer;
        final List<ChatMessage> batch = new ArrayList<ChatMessage>();
        JsonObject body = new JsonObject();
        body.addProperty("session", session);
        try {
            answer = UCSManager.call("im/receive", body);
            if (answer.has("messages")) {
                for (JsonElement m : answer.getAsJsonArray("messages")) {
                    batch.add(download(m.getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            return;
        }
        if (String.valueOf(UCSManager.KICKED).equals(answer.get("errorCode").getAsString())) {
            if (UCSManager.connectionLost(session)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (statusListener != null) {
                            statusListener.onSdkStatus(new UcsReason(UCSManager.KICKED, "账号在其它地方登录"));
                        }
                    }
                });
            }
            return;
        }
        if (!"0".equals(answer.get("errorCode").getAsString())) {
            return;
        }
        for (JsonElement d : answer.getAsJsonArray("discussions")) {
            MessageStore.putDiscussion(user, discussion(d.getAsJsonObject()));
        }
        if (!batch.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (ChatMessage m : batch) {
                        MessageStore.add(m, false, user);
                    }
                    if (user.equals(UCSManager.getUserId())) {
                        for (MessageListener l : listeners) {
                            l.onReceiveMessage(batch);
                        }
                    }
                }
            });
        }
    }

    /** The message, its file (if any) fetched into the app's files. */
    private static ChatMessage download(JsonObject json) throws IOException {
        if (!json.has("fileGuid")) {
            return ChatMessage.fromJson(json, null, null);
        }
        String url = UCSManager.getServer() + "/servlet/mobileAttachmentServlet?fileGuid=" + json.get("fileGuid").getAsString();
        File dir = new File(UCSManager.getContext().getFilesDir(), "yzx_files");
        dir.mkdirs();
        File file = new File(dir, json.get("msgid").getAsString() + "_" + json.get("fileName").getAsString());
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return ChatMessage.fromJson(json, url, file.getPath());
    }

    private static DiscussionInfo discussion(JsonObject json) {
        List<String> members = new ArrayList<String>();
        for (JsonElement member : json.getAsJsonArray("members")) {
            members.add(member.getAsString());
        }
        return new DiscussionInfo(json.get("id").getAsString(), json.has("name") ? json.get("name").getAsString() : "", members);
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

    /** A discussion of the user and the members, named title. */
    public boolean createDiscussionGroup(String title, List<String> members) {
        return discussion(CREATE, "create", null, title, members);
    }

    public boolean delDiscussionGroupMember(String discussionId, List<String> members) {
        return discussion(DEL_MEMBER, "remove", discussionId, null, members);
    }

    public boolean quitDiscussionGroup(String discussionId) {
        return discussion(QUIT, "quit", discussionId, null, null);
    }

    public boolean modifyDiscussionTitle(String discussionId, String title) {
        return discussion(RENAME, "rename", discussionId, title, null);
    }

    /** Asks the service on the connection; the DiscussionListener hears the result on the main thread. */
    private boolean discussion(final int op, String name, final String id, String title, List<String> members) {
        final JsonObject body = new JsonObject();
        body.addProperty("op", name);
        body.addProperty("id", id);
        if (title != null) {
            body.addProperty("title", title);
        }
        if (members != null) {
            JsonArray array = new JsonArray();
            for (String member : members) {
                array.add(member);
            }
            body.add("members", array);
        }
        UCSManager.execute(new Runnable() {
            @Override
            public void run() {
                DiscussionInfo info = null;
                try {
                    JsonObject answer = UCSManager.call("im/discussion", body);
                    if ("0".equals(answer.get("errorCode").getAsString())) {
                        info = discussion(answer.getAsJsonObject("discussion"));
                        if (op == QUIT) {
                            MessageStore.quit(id);
                        } else {
                            MessageStore.putDiscussion(UCSManager.getUserId(), info);
                        }
                    }
                } catch (IOException e) {
                    CustomLog.e("discussion " + e);
                }
                final DiscussionInfo result = info;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (discussionListener != null) {
                            discussionListener.onDiscussionResult(op, result, result != null);
                        }
                    }
                });
            }
        });
        return true;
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
