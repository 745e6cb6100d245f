/*
 * Forwards agenda list item clicks to NativeScheduleActivity.onAgendaItemClick. The adapter view,
 * row view, position and id are all passed through unchanged, so the activity decides what the
 * tapped row means.
 */
package cn.telvobex.feep.schedule;

import android.view.View;
import android.widget.AdapterView;

final class NativeScheduleItemClickListener implements AdapterView.OnItemClickListener {
    private final NativeScheduleActivity activity;

    private NativeScheduleItemClickListener(NativeScheduleActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(NativeScheduleActivity activity) {
        return new NativeScheduleItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onAgendaItemClick(parent, view, position, id);
    }
}
