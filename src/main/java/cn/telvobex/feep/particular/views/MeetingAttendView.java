/*
 * Rebuilds a vertical list of text lines from a meeting's info on each call: the time range, the
 * place, and then one line per attendee with name and status.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.MeetingAttendUser;
import cn.telvobex.feep.R;
import cn.telvobex.feep.particular.detail.ParticularPresenter;

/**
 * 会议的时间、地点和参会人员 (姓名与回执)
 */
public class MeetingAttendView extends LinearLayout {

    public MeetingAttendView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.meeting_attend_bg);
    }

    public void setMeetingAttendUsers(ParticularPresenter.MeetingInfo info) {
        // Clearing first means a second call replaces the old lines rather than adding to them.
        removeAllViews();
        addLine(info.sendTime + " - " + info.endTime);
        addLine(getContext().getString(R.string.meeting_place) + info.place);
        // A null attendee list leaves just the time and place lines.
        if (info.attendUsers != null) {
            for (MeetingAttendUser user : info.attendUsers) {
                addLine(user.getName() + "  " + user.getStatus());
            }
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        // These padding values are in pixels, not dp.
        line.setPadding(24, 12, 24, 12);
        addView(line);
    }
}
