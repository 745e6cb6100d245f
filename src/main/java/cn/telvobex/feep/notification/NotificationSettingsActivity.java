/*
 * Shows three notification switches in a list and keeps their on/off states in preferences as a
 * JSON map keyed by switch id. bindData reads the saved map and passes it, with the items, to the
 * adapter. onPause serializes the adapter's current states back under the same key, so changes are
 * saved each time the screen leaves the foreground.
 */
package cn.telvobex.feep.notification;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.notification.adapter.NotificationSettingAdapter;
import cn.telvobex.feep.notification.bean.ItemInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * 通知提醒设置: 总开关 (推送), 声音, 振动。状态以 JSON 存在 "setting_notification_status",
 * 收到推送时 NotificationReceiver 按它决定声音与振动。
 */
public class NotificationSettingsActivity extends BaseActivity {

    private NotificationSettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.notification_setting_title);
    }

    @Override
    public void bindData() {
        // Each item's first argument is the key its state is stored under in the saved map, so
        // changing one would orphan any state saved under the old key.
        ArrayList<ItemInfo> items = new ArrayList<>();
        items.add(new ItemInfo("open_notification", getString(R.string.notification_setting_open),
                getString(R.string.notification_setting_open_message)));
        items.add(new ItemInfo("open_notificaiton_sound", getString(R.string.notification_setting_sound),
                getString(R.string.notification_setting_sound_message)));
        items.add(new ItemInfo("open_notification_vibrate", getString(R.string.notification_setting_vibrate),
                getString(R.string.notification_setting_vibrate_message)));

        String json = PreferenceHelper.getString("setting_notification_status", "");
        // An empty or missing preference gives a null map without parsing. The anonymous TypeToken
        // subclass tells the parser that the value type is Map<String, Boolean>, since a class
        // literal cannot carry type arguments.
        Map<String, Boolean> states = TextUtils.isEmpty(json) ? null : JsonParser.getInstance()
                .<Map<String, Boolean>>fromJson(json, new TypeToken<Map<String, Boolean>>() {
                }.getType());
        adapter = new NotificationSettingAdapter(this, items, states);

        // The recycler view comes from the layout set in onCreate, so this lookup depends on
        // setContentView having run first.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceHelper.putString("setting_notification_status", JsonParser.getInstance().toJson(adapter.getStates()));
    }
}
