/*
 * Exercises the chat's more panel and the screens it starts for a result: gallery and camera
 * pictures, a location, a custom message, chat info, the background, a discussion, and a broadcast
 * row. Each started screen is built from the intent the chat started, driven, and its result code
 * and intent handed back through answer, the round trip that would otherwise follow the screen
 * finishing. sent waits for a message count with the last row's progress bar gone. Many tests then
 * log out and check what arrived by opening im-u003's side through openReceived.
 */
package com.lanlevio.im_UIdemo;

import static com.lanlevio.im_UIdemo.IMSteps.row;
import static com.lanlevio.im_UIdemo.IMSteps.text;
import static com.lanlevio.im_UIdemo.IMSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.location.LocationReportTest;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The chat's panels and screens: pictures, location, custom message, info, background, discussion, broadcast. */
@RunWith(RobolectricTestRunner.class)
public class IMPanelsTest {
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

    /**
     * Writes a 64 by 48 PNG after creating the parent folders, so the chat has a real image to
     * read; the receiving side checks the width 64.
     */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the received chat from wangfang's conversation list. */
    private IMMessageActivity openReceived() {
        // Logs in as im-u003, takes the single conversation and opens it, returning the chat
        // activity.
        return IMSteps.open(IMSteps.oneConversation(IMSteps.login(server, "wangfang", "654321", "im-u003")).get()).get();
    }

    /** 更多 → the button: the screen it starts for a result. */
    private static ShadowActivity.IntentForResult more(IMMessageActivity chat, String button) {
        // The more panel must open before its button is tapped; the intent then started for a
        // result is what the tests check and build the next screen from.
        view(chat, "im_more").performClick();
        view(chat, button).performClick();
        return IMSteps.forResult(chat);
    }

    /** Waits until the chat shows that many messages, the last one sent. */
    private static ListView sent(IMMessageActivity chat, int count) {
        ListView list = view(chat, "messagelist");
        // Waiting for the last row's progress bar to hide, not only for the count, means the
        // message finished sending before the next step or a logout.
        LoginSteps.await(() -> list.getAdapter().getCount() == count
                && view(row(list, count - 1), "message_list_pb").getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void picturesFromTheGalleryAndTheCamera() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        // Choosing from the gallery is simulated by handing back a file URI as the GET_CONTENT
        // result.
        ShadowActivity.IntentForResult gallery = more(chat, "im_ll_file");
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File chosen = picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "garden.png"));
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        sent(chat, 1);

        // the more panel takes a tap again after 330 ms
        Thread.sleep(350);
        LocationReportTest.forgetSharedFolders();
        // The camera intent names an output URI; the picture is written under the chat's external
        // pictures folder with that URI's last segment, and OK is returned with no data, so the
        // chat must read the file itself.
        ShadowActivity.IntentForResult camera = more(chat, "im_ll_shot");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ListView list = sent(chat, 2);
        assertEquals(View.VISIBLE, view(row(list, 1), "message_list_iv").getVisibility());
        IMSteps.logout(main);

        IMMessageActivity received = openReceived();
        ListView messages = view(received, "messagelist");
        assertEquals(2, messages.getAdapter().getCount());
        ImageView image = view(row(messages, 1), "message_list_iv");
        // The received image keeps the 64-pixel width written by picture.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        // Tapping the image starts the viewer, whose intent awaitStarted fetches; the viewer loads
        // its drawable asynchronously, hence the wait.
        IMImageActivity viewer = Robolectric.buildActivity(IMImageActivity.class,
                LoginSteps.awaitStarted(received, IMImageActivity.class)).setup().get();
        LoginSteps.await(() -> ((ImageView) view(viewer, "imimage")).getDrawable() != null);
    }

    /** Hands the screen's result back to the chat that started it for a result. */
    private static void answer(IMMessageActivity chat, ShadowActivity.IntentForResult started, Activity screen) {
        // Passes the screen's result code and intent to the chat's result handling through the
        // shadow.
        shadowOf(chat).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aLocationMessage() throws Exception {
        // The GPS provider is enabled and a location set before login, so the map screen has a
        // position as soon as it opens.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27415);
        here.setLongitude(120.15515);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        ShadowActivity.IntentForResult started = more(chat, "im_ll_location");
        IMBaiduMapActivity map = Robolectric.buildActivity(IMBaiduMapActivity.class, started.intent).setup().get();
        assertEquals("纬度30.27415，经度120.15515", text(map, "map_address"));
        view(map, "map_send").performClick();
        answer(chat, started, map);
        sent(chat, 1);
        IMSteps.logout(main);

        IMMessageActivity received = openReceived();
        view(row(view(received, "messagelist"), 0), "message_list_iv").performClick();
        // On the receiving side the map opens from the message with its send button hidden.
        IMBaiduMapActivity shown = Robolectric.buildActivity(IMBaiduMapActivity.class,
                LoginSteps.awaitStarted(received, IMBaiduMapActivity.class)).setup().get();
        assertEquals("纬度30.27415，经度120.15515", text(shown, "map_address"));
        assertEquals(View.GONE, view(shown, "map_send").getVisibility());
    }

    @Test
    public void theMapWaitsForTheFirstLocation() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        ShadowActivity.IntentForResult started = more(chat, "im_ll_location");
        IMBaiduMapActivity map = Robolectric.buildActivity(IMBaiduMapActivity.class, started.intent).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27415);
        here.setLongitude(120.15515);
        shadowOf(locations).simulateLocation(here);
        LoginSteps.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("纬度30.27415，经度120.15515", text(map, "map_address"));
        view(map, "map_send").performClick();
        answer(chat, started, map);
        sent(chat, 1);
    }

    @Test
    public void aCustomMessageAndItsEmptyTextRefused() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        ShadowActivity.IntentForResult started = more(chat, "im_ll_customMsg");
        IMCustomMsgActivity custom = Robolectric.buildActivity(IMCustomMsgActivity.class, started.intent).setup().get();
        // With the input empty, sending only shows a toast and keeps the screen open.
        view(custom, "custom_send").performClick();
        assertEquals("请输入要发送的文本!", ShadowToast.getTextOfLatestToast());
        assertFalse(custom.isFinishing());
        ((EditText) view(custom, "custom_input")).setText("{\"type\": \"card\"}");
        view(custom, "custom_send").performClick();
        // The typed JSON text is sent as is and shown unchanged in the received row's custom text
        // view.
        answer(chat, started, custom);
        sent(chat, 1);
        IMSteps.logout(main);

        IMMessageActivity received = openReceived();
        assertEquals("{\"type\": \"card\"}", text(row(view(received, "messagelist"), 0), "message_custom_tv"));
    }

    @Test
    public void chatInfo() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        IMSteps.send(chat, "你好");
        view(chat, "imbtn_info").performClick();
        ShadowActivity.IntentForResult started = IMSteps.forResult(chat);
        IMMessageInfoActivity info = Robolectric.buildActivity(IMMessageInfoActivity.class, started.intent).setup().get();
        assertEquals("王芳", text(info, "info_name"));
        // Clearing the history, confirmed in its dialog, leaves the chat's list empty once the
        // info result is handed back.
        view(info, "info_clear").performClick();
        view(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "dialog_tv_sure").performClick();
        answer(chat, started, info);
        assertEquals(0, ((ListView) view(chat, "messagelist")).getAdapter().getCount());
    }

    @Test
    public void chatBackgroundKept() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        IMMessageActivity chat = IMSteps.chatWith(main, "王芳");
        view(chat, "imbtn_info").performClick();
        ShadowActivity.IntentForResult toInfo = IMSteps.forResult(chat);
        IMMessageInfoActivity info = Robolectric.buildActivity(IMMessageInfoActivity.class, toInfo.intent).setup().get();
        view(info, "info_background").performClick();
        ShadowActivity.IntentForResult toBackground = IMSteps.forResult(info);
        IMMessageBgActivity background = Robolectric.buildActivity(IMMessageBgActivity.class, toBackground.intent).setup().get();
        view(background, "bg_select").performClick();
        ShadowActivity.IntentForResult toSelect = IMSteps.forResult(background);
        IMSelectBgActivity select = Robolectric.buildActivity(IMSelectBgActivity.class, toSelect.intent).setup().get();
        GridView grid = view(select, "select_bg_grid");
        // Picking grid item 1 and pressing the screen's info button sets the result; results then
        // go back select to background to info to chat, the reverse of how the screens were
        // started.
        row(grid, 1).performClick();
        view(select, "imbtn_info").performClick();
        shadowOf(background).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        shadowOf(info).receiveResult(toBackground.intent, shadowOf(background).getResultCode(), shadowOf(background).getResultIntent());
        answer(chat, toInfo, info);
        // The colour is read from the chat window's background; the same colour after finishing
        // and reopening the chat shows the choice is kept.
        assertEquals(0xffe6f0fa, backgroundColour(chat));

        chat.finish();
        assertEquals(0xffe6f0fa, backgroundColour(IMSteps.chatWith(main, "王芳")));
    }

    private static int backgroundColour(Activity chat) {
        // The cast requires the decor view's background to be a GradientDrawable.
        return ((GradientDrawable) chat.getWindow().getDecorView().getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aNewDiscussionsMembersGetItsMessagesAndItsInfo() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        // A discussion is created from the chat with one more member added, and its title joins
        // the two other members' names.
        IMMessageActivity created = IMSteps.newDiscussion(IMSteps.chatWith(main, "王芳"), "刘洋");
        assertEquals("王芳、刘洋", text(created, "tv_title"));
        IMSteps.send(created, "大家好");
        IMSteps.logout(main);

        FEMainActivity member = IMSteps.login(server, "wangfang", "654321", "im-u003");
        ListView rows = view(IMSteps.oneConversation(member).get(), "conversation_list");
        assertEquals("王芳、刘洋", text(row(rows, 0), "conversation_title"));
        assertEquals("大家好", text(row(rows, 0), "conversation_content"));
        IMSteps.logout(member);

        // lina opens the discussion again from her list: its info
        ActivityController<IMMessageActivity> chat = IMSteps.open(IMSteps.oneConversation(IMSteps.login(server, "lina", "123456", "im-u002")).get());
        IMMessageActivity discussion = chat.get();
        view(discussion, "imbtn_info").performClick();
        ShadowActivity.IntentForResult started = IMSteps.forResult(discussion);
        // The info screen is set up before the chat is paused and stopped, the order in which one
        // screen covers another.
        ActivityController<IMDiscussInfoActivity> above = Robolectric.buildActivity(IMDiscussInfoActivity.class, started.intent).setup();
        chat.pause().stop();
        IMDiscussInfoActivity about = above.get();
        ListView members = view(about, "discuss_members");
        assertEquals("李娜", text(row(members, 0), "item_text"));
        // Three members, with the logged-in account in row 0.
        assertEquals(3, members.getAdapter().getCount());
        // rename
        view(about, "discuss_title").performClick();
        View rename = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) view(rename, "dialog_et")).setText("项目组");
        view(rename, "dialog_tv_sure").performClick();
        // a member removed
        view(about, "discuss_delete_members").performClick();
        // In delete mode, tapping row 2 removes that member, and each remaining other member shows
        // a delete mark after the name.
        row(members, 2).performClick();
        LoginSteps.await(() -> members.getAdapter().getCount() == 2);
        assertEquals("王芳    ✕ 删除", text(row(members, 1), "item_text"));
        // the history cleared; the info closes and the host resumes the chat below it
        view(about, "discuss_clear").performClick();
        view(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "dialog_tv_sure").performClick();
        // Confirming the clear finishes the info screen; the chat is then restarted and resumed,
        // showing the emptied history and the new name.
        assertTrue(about.isFinishing());
        above.pause();
        answer(discussion, started, about);
        chat.restart().resume();
        assertEquals(0, ((ListView) view(discussion, "messagelist")).getAdapter().getCount());
        assertEquals("项目组", text(discussion, "tv_title"));
        // quit: the discussion's chat closes
        view(discussion, "imbtn_info").performClick();
        started = IMSteps.forResult(discussion);
        IMDiscussInfoActivity leave = Robolectric.buildActivity(IMDiscussInfoActivity.class, started.intent).setup().get();
        // Quitting finishes the info screen, and handing its result back finishes the discussion's
        // chat too.
        view(leave, "discuss_quit").performClick();
        view(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "dialog_tv_sure").performClick();
        LoginSteps.await(leave::isFinishing);
        answer(discussion, started, leave);
        assertTrue(discussion.isFinishing());
    }

    @Test
    public void aBroadcastOpensItsScreen() {
        // im-u004's single conversation is a system broadcast; tapping it starts the broadcast
        // screen, whose first item ends with the broadcast text.
        IMChatActivity list = IMSteps.oneConversation(IMSteps.login(server, "liuyang", "123456", "im-u004")).get();
        View row = row(view(list, "conversation_list"), 0);
        assertEquals("系统广播", text(row, "conversation_title"));
        row.performClick();
        IMBroadcastActivity broadcast = Robolectric.buildActivity(IMBroadcastActivity.class,
                LoginSteps.awaitStarted(list, IMBroadcastActivity.class)).setup().get();
        assertEquals("系统广播", text(broadcast, "tv_title"));
        assertTrue(text(row(view(broadcast, "broadcast_list"), 0), "item_text").endsWith("本周五下午三点在三楼会议室召开全体员工大会。"));
    }
}
