/*
 * Backs a list of one day's agendas. setAgendaItems replaces the rows with a copy of the given
 * list, removeAgenda drops one row by id, and getView shows each title with a shortened start and
 * end time.
 */
package cn.telvobex.feep.schedule.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.schedule.AgendaResponseItem;
import cn.telvobex.feep.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 某日的日程: 标题, 起止时间
 */
public class AgendaListAdapter extends BaseAdapter {
    private List<AgendaResponseItem> items = new ArrayList<>();

    public void setAgendaItems(List<AgendaResponseItem> items) {
        // Copied so that later changes to the caller's list cannot alter the rows without
        // notifyDataSetChanged; null gives no rows.
        this.items = items == null ? new ArrayList<AgendaResponseItem>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /** 去掉 id 为 scheduleId 的日程, 返回去掉的日程的 id, 没有时为 null */
    public String removeAgenda(String scheduleId) {
        // Only the first match is removed; returning its id lets the caller tell a hit from a
        // miss.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).id, scheduleId)) {
                String id = items.remove(i).id;
                notifyDataSetChanged();
                return id;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AgendaResponseItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after removeAgenda.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agenda, parent, false);
        }
        AgendaResponseItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tvAgendaTitle)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tvAgendaTime)).setText(shortTime(item.startTime) + " - " + shortTime(item.endTime));
        return convertView;
    }

    /** yyyy-MM-dd HH:mm:ss -> MM-dd HH:mm */
    private static String shortTime(String time) {
        // Keeps characters 5 to 15 of a full timestamp, which are the month-day and hour-minute
        // parts; null, or text shorter than 16 characters, is shown unchanged.
        return time != null && time.length() >= 16 ? time.substring(5, 16) : time;
    }
}
