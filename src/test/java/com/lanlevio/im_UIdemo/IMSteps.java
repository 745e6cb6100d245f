/*
 * Drives the app's IM screens under Robolectric the way a user would, one screen at a time. Each
 * step clicks a view, waits through LoginSteps.awaitStarted for the intent the click produced, and
 * builds the next activity from that intent with setup. State passes only through the activities
 * handed back and the FeepServer, so steps must run in screen order: login first, then tabs, chats
 * and discussions. The view and text helpers look up the IM module's views by resource name, and
 * otherPhone posts to the server directly, as a second device would.
 */
package com.lanlevio.im_UIdemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookActivity;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.auth.views.LoginActivity;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.main.TransparentActivity;
import cn.telvobex.feep.message.adapter.MessageListAdapter;
import cn.telvobex.feep.more.SettingActivity;
import cn.telvobex.feep.server.FeepServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevio.tools.ResourceTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Steps of the IM tests: log in through the app, open the IM screens from its entries, log out. */
public final class IMSteps {

    private IMSteps() {
    }

    /**
     * Logs in (chat permissions granted; the main screen is the one the login starts, earlier screens' starts are passed
     * over), lets the address book come in, and waits for the IM login it starts.
     */
    public static FEMainActivity login(FeepServer server, String name, String password, String imId) {
        // Robolectric's shadow grants these up front, so checks for camera, microphone and
        // location report granted and no permission prompt is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        // Before the login, the device reports the main screen on top with the app in the
        // foreground, and the notification sound is registered.
        onTop(FEMainActivity.class, false);
        LoginSteps.useServer(server);
        PreferenceHelper.putValue("GUIDE_STATE", 1);
        LoginActivity login = LoginSteps.openLogin();
        LoginSteps.submit(login, name, password);
        // The main screen is built from the intent the login started; setup runs create, start and
        // resume on it.
        FEMainActivity main = Robolectric.buildActivity(FEMainActivity.class, LoginSteps.awaitStarted(login, FEMainActivity.class)).setup().get();
        AddressBookSteps.runDeferredDownload();
        // Polls until the server has stored an IM session for imId, which the main screen's start
        // sets off.
        LoginSteps.await(() -> server.store().imSession(imId) != null);
        return main;
    }

    /**
     * What the device reports of the app: the screen on top of its task, and whether it is in the background; it has
     * its default notification sound.
     */
    public static void onTop(Class<? extends Activity> screen, boolean background) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        // The process record carries the app's package name and pid 1; only its importance below
        // is varied.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        // Robolectric's ShadowMediaPlayer rejects a data source that has no registered media info,
        // so the default notification URI gets an empty one here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo());
    }

    /** Me → settings → logout, confirmed; up to the login screen it opens. */
    public static void logout(FEMainActivity main) {
        // Tab 4 is the one holding rlSetting.
        tab(main, 4);
        main.findViewById(R.id.rlSetting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, LoginSteps.awaitStarted(main, SettingActivity.class))
                .setup().get();
        setting.findViewById(R.id.btnLogout).performClick();
        // The logout confirmation is taken to be the most recent dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Only the start of the login screen is awaited; no LoginActivity is built here.
        LoginSteps.awaitStarted(setting, LoginActivity.class);
    }

    /** 工作 → 在线沟通 → the contact: the chat with them. */
    public static IMMessageActivity chatWith(FEMainActivity main, String contact) {
        tab(main, 2);
        GridView top = main.findViewById(R.id.extend_groud_top_bottem);
        // The grid fills later, so this waits for a non-null adapter with at least one entry
        // before clicking position 0.
        LoginSteps.await(() -> top.getAdapter() != null && top.getAdapter().getCount() > 0);
        top.performItemClick(top.getAdapter().getView(0, null, top), 0, 0);
        AddressBookActivity picker = Robolectric.buildActivity(AddressBookActivity.class,
                LoginSteps.awaitStarted(main, AddressBookActivity.class)).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        LoginSteps.await(() -> list.getAdapter().getItemCount() > 0);
        // Rows are bound one by one through AddressBookSteps.holder, and the first whose text
        // contains the contact is clicked; for example "Li" would also match "Li Wei".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = AddressBookSteps.holder(list, i);
            if (AddressBookSteps.text(row.itemView).contains(contact)) {
                row.itemView.performClick();
                return Robolectric.buildActivity(IMMessageActivity.class, LoginSteps.awaitStarted(picker, IMMessageActivity.class))
                        .setup().get();
            }
        }
        // Reached only when no row's text contains the contact.
        throw new AssertionError(contact + " not listed");
    }

    /** 消息 → 即时消息: the conversation list. */
    public static ActivityController<IMChatActivity> chatList(FEMainActivity main) {
        tab(main, 0);
        ListView list = main.findViewById(R.id.listview);
        LoginSteps.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        int position = 0;
        // Walks from position 0 to the first message whose category is "3"; with categories "1",
        // "3" the click goes to position 1.
        while (!"3".equals(adapter.getMessage(position).getCategory())) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The click opens TransparentActivity, which in turn starts IMChatActivity, so both starts
        // are awaited.
        TransparentActivity entry = Robolectric.buildActivity(TransparentActivity.class,
                LoginSteps.awaitStarted(main, TransparentActivity.class)).setup().get();
        // The controller is returned after setup so the test can still drive later life-cycle
        // steps.
        return Robolectric.buildActivity(IMChatActivity.class, LoginSteps.awaitStarted(entry, IMChatActivity.class)).setup();
    }

    /** 消息 → 即时消息, once it lists the one conversation that came in. */
    public static ActivityController<IMChatActivity> oneConversation(FEMainActivity main) {
        ActivityController<IMChatActivity> list = chatList(main);
        ListView rows = view(list.get(), "conversation_list");
        // Waits until the list holds exactly one conversation row.
        LoginSteps.await(() -> rows.getAdapter().getCount() == 1);
        return list;
    }

    /** That conversation opened from the list. */
    public static ActivityController<IMMessageActivity> open(IMChatActivity list) {
        // Clicks a freshly made view for row 0, not one drawn on screen.
        row(view(list, "conversation_list"), 0).performClick();
        return Robolectric.buildActivity(IMMessageActivity.class, LoginSteps.awaitStarted(list, IMMessageActivity.class)).setup();
    }

    /** Types the text and sends it; waits until the service has it (the row's progress is gone). */
    public static void send(IMMessageActivity chat, String text) {
        ((EditText) view(chat, "im_send_text")).setText(text);
        // After sending, only the last row is checked: its text must equal what was sent and its
        // progress bar must be GONE; an empty list keeps the wait going.
        view(chat, "im_send_btn").performClick();
        ListView list = view(chat, "messagelist");
        LoginSteps.await(() -> {
            View row = list.getAdapter().getCount() == 0 ? null : row(list, list.getAdapter().getCount() - 1);
            return row != null && text.equals(text(row, "message_list_tv"))
                    && view(row, "message_list_pb").getVisibility() == View.GONE;
        });
    }

    /** A row of a list as its adapter shows it. */
    public static View row(AbsListView list, int position) {
        // With a null convertView the adapter builds a new view on each call, so repeated calls
        // give separate views for the same row.
        return list.getAdapter().getView(position, null, list);
    }

    /** The chat's info → 创建讨论组 → the contact ticked → 确认: the new discussion's chat. */
    public static IMMessageActivity newDiscussion(IMMessageActivity chat, String contact) {
        view(chat, "imbtn_info").performClick();
        IMMessageInfoActivity info = Robolectric.buildActivity(IMMessageInfoActivity.class,
                LoginSteps.awaitStarted(chat, IMMessageInfoActivity.class)).setup().get();
        view(info, "info_create_discussion").performClick();
        IMFriendListActivity friends = Robolectric.buildActivity(IMFriendListActivity.class,
                LoginSteps.awaitStarted(info, IMFriendListActivity.class)).setup().get();
        ListView list = view(friends, "friend_list");
        int position = 0;
        // Needs an exact match of the row's name text, starting from row 0.
        while (!contact.equals(text(row(list, position), "name"))) {
            position++;
        }
        list.performItemClick(row(list, position), position, position);
        // On the friend list, imbtn_info is the confirm button that creates the discussion.
        view(friends, "imbtn_info").performClick();
        return Robolectric.buildActivity(IMMessageActivity.class, LoginSteps.awaitStarted(friends, IMMessageActivity.class)).setup().get();
    }

    /** The next screen the activity starts for a result, once it has started it (the request with its intent). */
    public static ShadowActivity.IntentForResult forResult(Activity activity) {
        // Peeks until a start for result is recorded, then takes it, so the same request is not
        // handed back twice.
        LoginSteps.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Clicks the tab bar's laid-out child at the position; position also serves as the item id.
     */
    public static void tab(FEMainActivity main, int position) {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(position), position, position);
    }

    /** A view of the module's screens, by its resource name. */
    public static <T extends View> T view(View root, String id) {
        // The id is looked up by name in the root's context at run time, so a wrong name gives
        // whatever findViewById returns for that lookup.
        return root.findViewById(ResourceTools.getId(root.getContext(), id));
    }

    /**
     * Same lookup as above, resolved against the activity.
     */
    public static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceTools.getId(activity, id));
    }

    /**
     * The found view must be a TextView, or the cast throws ClassCastException.
     */
    public static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    public static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** A call to the server's IM service as another phone of the user would make it. */
    public static JsonObject otherPhone(FeepServer server, String service, String json) throws IOException {
        // The service name is appended to the server's base URL under /mobile/.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/mobile/" + service).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST.
        http.setDoOutput(true);
        // The body is written and closed before the response is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws an IOException for an error status, so a
        // failed call surfaces here.
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            // The response must be a JSON object; any other JSON makes Gson's getAsJsonObject
            // throw IllegalStateException.
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
