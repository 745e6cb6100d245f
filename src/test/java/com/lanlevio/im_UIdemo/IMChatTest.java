/*
 * Drives the instant-messaging screens end to end against a server started for each test, with the
 * accounts im-u002 and im-u003 logging in through IMSteps. Messages from the other side come from
 * JSON posted to the server's im/login and im/send paths as that account, and im/receive shows
 * what it got. Checks read conversation rows, message rows, popups, dialogs, the clipboard, the
 * network state and notifications. Work that finishes off the test thread is checked through
 * LoginSteps.await rather than asserted at once.
 */
package com.lanlevio.im_UIdemo;

import static com.lanlevio.im_UIdemo.IMSteps.row;
import static com.lanlevio.im_UIdemo.IMSteps.text;
import static com.lanlevio.im_UIdemo.IMSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.server.FeepServer;

import com.lanlevio.tools.ResourceTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The conversation list, the chat, voice, the notification: lina and wangfang. */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest {
    /**
     * Each test gets its own server instance, started in setUp and stopped in tearDown.
     */
    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void conversationListCountsTheUnread() {
        // im-u002 sends two messages and logs out, so im-u003 logs in to one conversation with two
        // unread messages, the later one shown as its preview.
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        IMSteps.send(chat, "你好");
        IMSteps.send(chat, "下午三点开会");
        IMSteps.logout(main);

        // The controller is kept so the list can later be paused and resumed to refresh its rows.
        ActivityController<IMChatActivity> list = IMSteps.oneConversation(IMSteps.login(server, "wangfang", "654321", "im-u003"));
        ListView rows = view(list.get(), "conversation_list");
        View row = row(rows, 0);
        assertEquals("李娜", text(row, "conversation_title"));
        assertEquals("下午三点开会", text(row, "conversation_content"));
        // The count is 2 because both messages arrived while im-u003 was logged out.
        assertEquals("2", text(row, "conversation_unread"));

        IMMessageActivity read = IMSteps.open(list.get()).get();
        ListView messages = view(read, "messagelist");
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("你好", text(row(messages, 0), "message_list_tv"));
        read.finish();
        // After the chat that read both messages closes, pausing and resuming the list refreshes
        // it, and the unread badge hides.
        list.pause().resume();
        assertEquals(View.GONE, view(row(rows, 0), "conversation_unread").getVisibility());
    }

    @Test
    public void chatTextReplyCopyDeleteHistoryAndResend() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        // the emoji panel: two emoji, a backspace, sent
        view(chat, "im_send_image").performClick();
        LoginSteps.await(() -> view(chat, "im_ll_images").getVisibility() == View.VISIBLE);
        // The emoji panel is a fragment whose first child is the emoji grid and whose second is
        // the backspace button, as the clicks below rely on.
        ViewGroup panel = (ViewGroup) chat.getSupportFragmentManager().findFragmentById(ResourceTools.getId(chat, "emojicons")).getView();
        GridView emoji = (GridView) panel.getChildAt(0);
        // Grid positions 0 and 5 give the two emoji in the text; one backspace then removes the
        // whole second emoji.
        emoji.performItemClick(null, 0, 0);
        emoji.performItemClick(null, 5, 5);
        assertEquals("😀👍", text(chat, "im_send_text"));
        panel.getChildAt(1).performClick();
        assertEquals("😀", text(chat, "im_send_text"));
        IMSteps.send(chat, "😀");
        // With the emoji message, rows 0 to 20 hold 21 sent messages, one more than a reopened
        // chat shows, so the pull-down below has an older message to load.
        for (int i = 2; i <= 21; i++) {
            IMSteps.send(chat, "第" + i + "条");
        }
        // wangfang answers from her phone
        String phone = IMSteps.otherPhone(server, "im/login", "{\"userId\": \"im-u003\"}").get("session").getAsString();
        IMSteps.otherPhone(server, "im/send", "{\"session\": \"" + phone + "\", \"message\": {\"targetId\": \"im-u002\", "
                + "\"category\": \"PERSONAL\", \"msgType\": \"MSG_DATA_TEXT\", \"nickName\": \"王芳\", \"content\": \"收到\"}}");
        ListView list = view(chat, "messagelist");
        // The reply arrives asynchronously and becomes row 21, after the 21 sent rows.
        LoginSteps.await(() -> list.getAdapter().getCount() == 22);
        assertEquals("收到", text(row(list, 21), "message_list_tv"));

        Application app = RuntimeEnvironment.getApplication();
        // A long press opens a popup; its copy item puts the row's text on the clipboard.
        view(row(list, 21), "message_list_tv").performLongClick();
        view(shadowOf(app).getLatestPopupWindow().getContentView(), "msg_copy").performClick();
        assertEquals("收到", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());
        // Row 20 is the last sent message; deleting it removes it only from this chat, as the
        // receive check at the end still finds it on the other side.
        view(row(list, 20), "message_list_tv").performLongClick();
        view(shadowOf(app).getLatestPopupWindow().getContentView(), "msg_delete").performClick();
        assertEquals(21, list.getAdapter().getCount());

        // opened again: the newest 20, pulling down at the top brings the older one
        chat.finish();
        // Reopening shows the newest 20 of the 21 remaining messages, leaving the emoji message
        // out.
        IMMessageActivity opened = IMSteps.chatWith(main, "王芳");
        ListView again = view(opened, "messagelist");
        assertEquals(20, again.getAdapter().getCount());
        // The list is put at its top first; a downward drag from y 10 to y 600 there loads the one
        // older message, which becomes row 0.
        again.setSelection(0);
        row(again, 0);
        again.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        again.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        again.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
        LoginSteps.await(() -> again.getAdapter().getCount() == 21);
        assertEquals("😀", text(row(again, 0), "message_list_tv"));

        // without network the send fails; resent once it is back
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after the offline send.
        NetworkInfo on = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ((EditText) view(opened, "im_send_text")).setText("在吗");
        view(opened, "im_send_btn").performClick();
        // The failed send still adds row 21 and shows its repeat button.
        LoginSteps.await(() -> again.getAdapter().getCount() == 22
                && view(row(again, 21), "message_list_repeat").getVisibility() == View.VISIBLE);
        shadowOf(network).setActiveNetworkInfo(on);
        view(row(again, 21), "message_list_repeat").performClick();
        // Confirming the resend dialog sends again; the repeat button and the progress bar both
        // hiding marks success.
        view(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "dialog_tv_sure").performClick();
        LoginSteps.await(() -> view(row(again, 21), "message_list_repeat").getVisibility() == View.GONE
                && view(row(again, 21), "message_list_pb").getVisibility() == View.GONE);
        // The other account has received both the message deleted locally and the one resent after
        // the network returned.
        String received = IMSteps.otherPhone(server, "im/receive", "{\"session\": \"" + phone + "\"}").toString();
        assertTrue(received.contains("第21条") && received.contains("在吗"));
    }

    @Test
    public void voiceSentAndReceived() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        view(chat, "im_audio").performClick();
        View record = view(chat, "im_iv_record");
        LoginSteps.await(() -> view(chat, "im_ll_record").getVisibility() == View.VISIBLE);
        // The sleep between press and release makes the recording last just over one second, which
        // the row shows as 1".
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        ListView list = view(chat, "messagelist");
        LoginSteps.await(() -> list.getAdapter().getCount() == 1
                && view(row(list, 0), "message_list_pb").getVisibility() == View.GONE);
        assertEquals("1\"", text(row(list, 0), "message_voice_time"));
        IMSteps.logout(main);

        IMChatActivity conversations = IMSteps.oneConversation(IMSteps.login(server, "wangfang", "654321", "im-u003")).get();
        // The conversation preview for a voice message is a fixed label, not its content.
        assertEquals("[语音]", text(row(view(conversations, "conversation_list"), 0), "conversation_content"));
        IMMessageActivity heard = IMSteps.open(conversations).get();
        ListView messages = view(heard, "messagelist");
        assertEquals("1\"", text(row(messages, 0), "message_voice_time"));
        // The unread dot stays until the voice row is tapped.
        assertEquals(View.VISIBLE, view(row(messages, 0), "message_voice_unread").getVisibility());
        view(row(messages, 0), "message_list_tv").performClick();
        assertEquals(View.GONE, view(row(messages, 0), "message_voice_unread").getVisibility());
    }

    @Test
    public void aMessageArrivingWhileTheChatIsClosedNotifies() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMSteps.chatList(main);
        // the user leaves the app from the conversation list
        IMSteps.onTop(IMChatActivity.class, true);
        // With the conversation list left as the last screen, the message injected next cannot
        // land in an open chat with im-u003, so a notification is expected.
        String phone = IMSteps.otherPhone(server, "im/login", "{\"userId\": \"im-u003\"}").get("session").getAsString();
        IMSteps.otherPhone(server, "im/send", "{\"session\": \"" + phone + "\", \"message\": {\"targetId\": \"im-u002\", "
                + "\"category\": \"PERSONAL\", \"msgType\": \"MSG_DATA_TEXT\", \"nickName\": \"王芳\", \"content\": \"在吗\"}}");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the first notification; its text joins the sender id and the message content.
        LoginSteps.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("im-u003: 在吗", shadowOf(notification).getContentText().toString());

        // Starting the notification's saved content intent opens the chat with the sender, titled
        // with the sender's name and holding the message.
        IMMessageActivity chat = Robolectric.buildActivity(IMMessageActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals("王芳", text(chat, "tv_title"));
        assertEquals("在吗", text(row(view(chat, "messagelist"), 0), "message_list_tv"));
    }
}
