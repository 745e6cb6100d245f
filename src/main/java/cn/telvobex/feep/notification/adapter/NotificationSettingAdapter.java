/*
 * Shows one row per ItemInfo with a title, a message and a switch, and stores each switch's on/off
 * value in a map keyed by notification id, which callers read back through getStates. Binding
 * reads the map to set the switch, then attaches a listener that writes changes back. The row
 * whose id is "open_notification" acts as a master switch. Turning it off or on flips every stored
 * entry, stops or resumes JPush delivery, and rebinds all rows so they show the new values.
 */
package cn.telvobex.feep.notification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.telvobex.android.library.view.UISwitchButton;
import cn.telvobex.feep.R;
import cn.telvobex.feep.notification.bean.ItemInfo;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationSettingAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList<ItemInfo> items;
    /**
     * This is the live state map. It is shared with the caller when one was passed in, and built
     * here otherwise.
     */
    private Map<String, Boolean> switchStates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((SettingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSettingViewHolder(parent, viewType);
    }

    public NotificationSettingAdapter(Context context, ArrayList<ItemInfo> items, Map<String, Boolean> switchStates) {
        this.context = context;
        this.items = items;
        // With no saved states, each item listed at construction gets an entry set to true.
        if(switchStates == null) {
            this.switchStates = new HashMap<>();
            initDefaultStates();
        }else {
            this.switchStates = switchStates;
        }
    }

    private void initDefaultStates() {
        if(items != null){
            for (ItemInfo info : items) {
                switchStates.put(info.notificationId,true);
            }
        }
    }

    public SettingViewHolder createSettingViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(context).inflate(R.layout.notification_setting_item, parent, false));
    }

    public void bindItemView(SettingViewHolder holder, int position) {
        ItemInfo item = items.get(position);
        holder.titleView.setText(item.title);
        holder.messageView.setText(item.message);

        // Detach the old listener first, because holders are recycled. Otherwise setChecked below
        // would fire the previous row's listener and write this row's value under another id, or
        // toggle every item when the master row is rebound.
        holder.switchButton.setOnCheckedChangeListener(null);
        // A missing entry is shown as checked, which matches the default of true.
        if(switchStates.get(item.notificationId) == null) {
            holder.switchButton.setChecked(true);
        }else if(switchStates.get(item.notificationId)) {
            holder.switchButton.setChecked(true);
        }else {
            holder.switchButton.setChecked(false);
        }

        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                //总开关，同时控制所有通知项及推送
                if(item.notificationId.equals("open_notification")) {
                    if(!isChecked) {
                        disableAllItems();
                    }else {
                        enableAllItems();
                    }
                    // Push is switched after the map has been updated. The master row's own entry
                    // changes only through the bulk update, and only if its key is in the map.
                    setPushEnabled(isChecked);
                }else {
                    // An ordinary row changes only its own entry and triggers no rebind.
                    putState(item.notificationId,isChecked);
                }
            }
        });
    }

    private void putState(String key, boolean state) {
        switchStates.put(key,state);
    }

    /**
     * Returns the adapter's own map rather than a copy, so later toggles appear in it.
     */
    public Map<String, Boolean> getStates() {
        return switchStates;
    }

    private void disableAllItems() {
        // Only keys already in the map are changed, and false entries are left alone. For example,
        // {a:true, b:false} becomes {a:false, b:false}.
        for (String key : switchStates.keySet()) {
            if(switchStates.get(key) == Boolean.TRUE) {
                switchStates.put(key,false);
            }
        }
        // Rebind every row so the switches show the flipped values.
        notifyDataSetChanged();
    }

    private void enableAllItems() {
        for (String key : switchStates.keySet()) {
            if(switchStates.get(key) == Boolean.FALSE) {
                switchStates.put(key,true);
            }
        }
        notifyDataSetChanged();
    }

    private void setPushEnabled(boolean enable) {
        if (enable) {
            JPushInterface.resumePush(context.getApplicationContext());
        }else{
            JPushInterface.stopPush(context.getApplicationContext());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {

        UISwitchButton switchButton;
        TextView titleView;
        TextView messageView;

        public SettingViewHolder(View itemView) {
            super(itemView);
            switchButton = (UISwitchButton) itemView.findViewById(R.id.notification_list_item_checkbox);
            titleView = (TextView) itemView.findViewById(R.id.setting_title);
            messageView = (TextView) itemView.findViewById(R.id.setting_message);
        }
    }

}
