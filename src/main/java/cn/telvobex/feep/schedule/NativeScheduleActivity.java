/*
 * Schedule screen with a month calendar, a week strip and a list of agendas for the chosen day. It
 * acts as the view of a presenter built in onCreate: the presenter loads data and calls back into
 * showDate, showAgendas, showPromptDays and the loading methods. Date picks in either calendar go
 * straight to the presenter, while toolbar, add-button and list clicks come back here through
 * small listener classes. Results from the detail screen (request 1001) and the new-schedule
 * screen (request 1003) make the presenter drop an entry or reload the current date.
 */
package cn.telvobex.feep.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.schedule.AgendaResponseItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.particular.ParticularIntentBuilder;
import cn.telvobex.feep.schedule.view.AgendaListAdapter;
import cn.telvobex.feep.schedule.view.NativeScheduleListView;
import cn.telvobex.feep.schedule.view.NativeScheduleScrollView;

import com.haibuzou.datepicker.calendar.cons.DPMode;
import com.haibuzou.datepicker.calendar.views.MonthView;
import com.haibuzou.datepicker.calendar.views.WeekView;

import java.util.Calendar;
import java.util.List;

public class NativeScheduleActivity extends BaseActivity implements NativeScheduleContract.ScheduleView {

    private FEToolbar toolbar;
    private TextView weekText;
    private TextView dateText;
    private WeekView weekView;
    private MonthView monthView;
    private NativeScheduleListView listView;
    private NativeScheduleScrollView scrollView;

    private AgendaListAdapter agendaAdapter;

    private LoadingDialog progressDialog;

    private NativeScheduleContract.SchedulePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindListener hands this presenter to the date-pick listeners and loadToday runs on it,
        // so it must be assigned first.
        presenter = new SchedulePresenterImpl(this);
        setContentView(R.layout.activity_native_schedule);
        presenter.loadToday();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        this.toolbar.setLineVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        this.toolbar.setRightText(R.string.schedule_main_right);
        this.toolbar.setRightTextClickListener(NativeScheduleClickListener.create(this));
        // Calendar.MONTH is zero-based, hence the +1: a MONTH of 0 gives a title ending in ".1".
        this.toolbar.setTitle(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1));
    }

    @Override
    public void bindView() {
        weekText = (TextView) findViewById(R.id.tvWeek);
        dateText = (TextView) findViewById(R.id.tvDate);
        weekView = (WeekView) findViewById(R.id.weekView);
        monthView = (MonthView) findViewById(R.id.monthView);
        listView = (NativeScheduleListView) findViewById(R.id.listView);
        scrollView = (NativeScheduleScrollView) findViewById(R.id.nativeScheduleScrollView);
        // The scroll view receives the week view and the shadow view so it can work with them
        // while scrolling.
        scrollView.setWeekView(weekView);
        scrollView.setShadowView(findViewById(R.id.shadowView));
    }

    @Override
    public void bindData() {
        Drawable drawable = getResources().getDrawable(R.drawable.add_btn);
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        // Both calendars start in single-selection mode on today; the week view starts with an
        // offset of 0.
        monthView.setDPMode(DPMode.SINGLE);
        monthView.reset(year, month, day);
        weekView.setDPMode(DPMode.SINGLE);
        weekView.reset(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE), 0);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The list area is at least 70% of the screen height: 1920 px gives 1344 px.
        int height = (int) (screenHeight * 3.5f / 5);
        findViewById(R.id.layoutScheduleList).setMinimumHeight(height);
        this.agendaAdapter = new AgendaListAdapter();
        listView.setAdapter(agendaAdapter);
        // The empty view is shown whenever the adapter has no agendas.
        listView.setEmptyView(findViewById(R.id.emptyView));
    }

    @Override
    public void bindListener() {
        monthView.setDateChangeListener(NativeScheduleDateChangeListener.create(this));
        monthView.setOnTouchListener(new View.OnTouchListener() {

            // Position of the last ACTION_DOWN, used to measure the direction of later moves.
            private float downX, downY;

            // Keep horizontal swipes on the month view from being taken by the scroll view
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = x;
                    downY = y;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float absDeltaX = Math.abs(x - downX);
                    float absDeltaY = Math.abs(y - downY);
                    // A move that is wider than it is tall, such as dx 30 and dy 10, stops the
                    // scroll view from intercepting until the finger lifts.
                    if (absDeltaX > absDeltaY) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the month view's own handling.
                return false;
            }
        });

        findViewById(R.id.floatingActionButton).setOnClickListener(NativeScheduleAddClickListener.create(this));
        // The week and month calendars use different listener classes, both wired to the same
        // presenter.
        weekView.setDatePickedListener(PresenterDatePickedListener.create(presenter));
        monthView.setDatePickedListener(PresenterDatePickedListenerAlt.create(presenter));
        listView.setOnItemClickListener(NativeScheduleItemClickListener.create(this));
    }

    /**
     * Ignored until toolBar has stored the toolbar.
     */
    void updateTitle(int year, int month) {
        if (toolbar != null) {
            toolbar.setTitle(year + "." + month);
        }
    }

    void onAddClick(View v) {
        // Opens the new-schedule form for the presenter's current date with request code 1003; a
        // saved schedule returns 1004 and triggers a reload in onActivityResult.
        NewScheduleActivity.startForDate(this, presenter.getDate());
    }

    /**
     * Cleared of all callbacks and messages in onDestroy.
     */
    private final Handler handler = new Handler();

    void onTodayClick(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        // WEEK_OF_MONTH is 1-based and resetBG gets a 0-based index, so the third week passes 2.
        int week = c.get(Calendar.WEEK_OF_MONTH);
        monthView.resetBG(week-1);
        monthView.isUseCache = false;
        monthView.reset(year, month, day);
        weekView.resetMove();
        weekView.isUseCache = false;
        // The week view reads MonthView.offsetX before it is zeroed on the next line, so these two
        // steps must stay in this order.
        weekView.reset(year, month, day, MonthView.offsetX);
        MonthView.offsetX = 0;
        weekView.cirApr.clear();
        weekView.cirDpr.clear();
        monthView.cirApr.clear();
        monthView.cirDpr.clear();
        // The date string is not padded: day 5 of month 3 becomes "year.3.5".
        presenter.loadDate(year + "." + month + "." + day);
    }
    final void onAgendaItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An agenda with no meetingId opens the schedule detail screen; otherwise the meeting
        // opens in ParticularActivity with type 3 and subtype 0.
        AgendaResponseItem item = agendaAdapter.getItem(position);
        if (TextUtils.isEmpty(item.meetingId)) {
            ScheduleDetailActivity.start(this, item.eventSourceId, item.eventSource, item.id);
        } else {
            new ParticularIntentBuilder.Builder(this)
                    .setTargetClass(ParticularActivity.class)
                    .setParticularType(3)
                    .setBusinessId(item.meetingId)
                    .setSubType(0)
                    .build()
                    .start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showLoading() {
        // One dialog is built on first use, cannot be cancelled by the user, and is reused for
        // later loads.
        if(progressDialog == null) {
            progressDialog = new LoadingDialog.Builder(this).setCancelable(false).build();
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Calling this before any showLoading does nothing.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showDate(String time, String weekDay) {
        weekText.setText(weekDay);
        dateText.setText(time);
    }

    @Override
    public void showAgendas(List<AgendaResponseItem> items) {
        agendaAdapter.setAgendaItems(items);
    }

    @Override
    public void showPromptDays(List<Integer> daysPromptInMonthView) {
        // Logs a size of 0 for both null and empty lists.
        Logger.debug("DisplayAgendaPromotInMonthView : " + (CommonUtils.isCollectionEmpty(daysPromptInMonthView) ? 0 : daysPromptInMonthView.size()));
        // Old markers are cleared before new days are added, so days from an earlier load
        // don't linger; a null or empty list just clears them.
        monthView.resetHasTaskDayList();
        if(!CommonUtils.isCollectionEmpty(daysPromptInMonthView)) {
            monthView.getHasTaskDayList().addAll(daysPromptInMonthView);
        }
        // The month view marks the new days and the week view is asked to redraw.
        monthView.updateTaskRemind();
        weekView.postInvalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A deletion from the detail screen needs the EXTRA_SCHEDULE_ID extra; the adapter drops
        // that row and returns an id for the presenter to remove.
        if(requestCode == 1001 && resultCode == ScheduleDetailActivity.RESULT_CODE_DELETED && data != null) {
            String scheduleId = data.getStringExtra("EXTRA_SCHEDULE_ID");
            if(!TextUtils.isEmpty(scheduleId)) {
                String removeAgendaId = agendaAdapter.removeAgenda(scheduleId);
                presenter.removeSchedule(removeAgendaId);
            }
        } else if(requestCode == 1001 && resultCode == ScheduleDetailActivity.RESULT_CODE_SHARED) {
            // The presenter is marked pending before the current date is reloaded.
            presenter.markPending();
            presenter.loadDate(presenter.getDate());
        } else if(requestCode == 1003 && resultCode == 1004) {
            presenter.markPending();
            presenter.loadDate(presenter.getDate());
        }
    }
}
