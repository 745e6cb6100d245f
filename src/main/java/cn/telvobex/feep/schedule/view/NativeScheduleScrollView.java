/*
 * A ScrollView that shows a week view and a shadow view while it is scrolled away from the top,
 * and hides them at the top; both views are set from outside and may be absent.
 */
package cn.telvobex.feep.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.haibuzou.datepicker.calendar.views.WeekView;

/**
 * 日程页的滚动视图: 月视图滚出屏幕时在顶部显示周视图和阴影
 */
public class NativeScheduleScrollView extends ScrollView {
    private WeekView weekView;
    private View shadowView;

    public NativeScheduleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeekView(WeekView weekView) {
        this.weekView = weekView;
    }

    public void setShadowView(View shadowView) {
        this.shadowView = shadowView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any offset above 0 counts as scrolled, so the views appear as soon as scrolling starts,
        // not at some set distance.
        int visibility = t > 0 ? VISIBLE : GONE;
        if (weekView != null) {
            weekView.setVisibility(visibility);
        }
        if (shadowView != null) {
            shadowView.setVisibility(visibility);
        }
    }
}
