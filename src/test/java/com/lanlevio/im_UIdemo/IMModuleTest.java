package com.lanlevio.im_UIdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.im_UIdemo.trans.ChatTransContent;
import com.lanlevio.im_UIdemo.trans.UCSTransContent;
import com.lanlevio.im_UIdemo.trans.domain.UCSConversation;
import com.lanlevio.im_UIdemo.trans.domain.UCSUser;
import com.lanlevio.model.SortModel;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The IM module's own path: log in, open the conversation list and a chat, send a text. */
@RunWith(RobolectricTestRunner.class)
public class IMModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private View view(android.app.Activity activity, String id) {
        return activity.findViewById(ResourceTools.getId(activity, id));
    }

    @Test
    public void textSentInChatShowsInChatAndConversationList() throws Exception {
        UCS_IMUIManager.getInstance().init(app);
        List<SortModel> contacts = new ArrayList<SortModel>();
        contacts.add(new SortModel("lisi", "李四"));
        UCS_IMUIManager.setFriendListContacts(contacts);
        final List<UcsReason> logins = new ArrayList<UcsReason>();
        UCS_IMUIManager.connect("zhangsan", new ILoginListener() {
            @Override
            public void onLogin(UcsReason reason) {
                logins.add(reason);
            }
        });
        assertEquals(300107, logins.get(0).getReason());

        UCS_IMUIManager.startIMChatActivity(app, new UCSTransContent() {
            @Override
            public UCSUser requestUser(UCSUser user) {
                user.userId = "zhangsan";
                user.nickName = "张三";
                return user;
            }
        });
        ActivityController<IMChatActivity> listScreen = Robolectric.buildActivity(IMChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, view(listScreen.get(), "conversation_empty").getVisibility());

        UCS_IMUIManager.startIMMsgActivity(app, new ChatTransContent() {
            @Override
            public UCSUser requestUser(UCSUser user) {
                user.userId = "zhangsan";
                user.nickName = "张三";
                return user;
            }

            @Override
            public UCSConversation requestConversation(UCSConversation conversation) {
                conversation.targetId = "lisi";
                conversation.title = "李四";
                conversation.type = 0;
                return conversation;
            }
        });
        Intent chatIntent = shadowOf(app).getNextStartedActivity();
        listScreen.pause();
        ActivityController<IMMessageActivity> chatScreen = Robolectric.buildActivity(IMMessageActivity.class, chatIntent).setup();
        IMMessageActivity chat = chatScreen.get();
        assertEquals("李四", ((TextView) view(chat, "tv_title")).getText().toString());

        ((EditText) view(chat, "im_send_text")).setText("你好，李四");
        View send = view(chat, "im_send_btn");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        ListView messages = (ListView) view(chat, "messagelist");
        // The text goes out on its own thread; its answers come back through the main looper.
        for (int i = 0; i < 200 && messages.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", ((EditText) view(chat, "im_send_text")).getText().toString());
        assertEquals(1, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("你好，李四", ((TextView) row.findViewById(ResourceTools.getId(chat, "message_list_tv"))).getText().toString());

        ConversationInfo stored = IMManager.getInstance(app).getConversation("lisi");
        List<ChatMessage> sent = stored.getLastestMessages(0, 20);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getIsFromMyself());
        assertEquals("zhangsan", sent.get(0).getSenderId());
        assertEquals(2, sent.get(0).getSendStatus());
        assertEquals(0, IMManager.getInstance(app).getUnreadCountAll());

        chatScreen.pause().stop().destroy();
        listScreen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        IMChatActivity list = listScreen.get();
        assertEquals(View.GONE, view(list, "conversation_empty").getVisibility());
        ListView conversations = (ListView) view(list, "conversation_list");
        assertEquals(1, conversations.getAdapter().getCount());
        View item = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("李四", ((TextView) item.findViewById(ResourceTools.getId(list, "conversation_title"))).getText().toString());
        assertEquals("你好，李四", ((TextView) item.findViewById(ResourceTools.getId(list, "conversation_content"))).getText().toString());
        assertEquals(View.GONE, item.findViewById(ResourceTools.getId(list, "conversation_unread")).getVisibility());
    }
}
