/*
 * Shows a month-by-month list of movement track records and an attendance count for that month,
 * with arrows to step between months and an optional person picker. bindData sets the current
 * month and asks ListPageView to load the history, handing it timesHandler to receive the count. A
 * LocusFetcher callback receives the person list. When that list has more than one entry, each
 * name is tagged with a pinyin initial, the list is sorted, and it is placed in a PopupWindow
 * opened from a toolbar icon. The chosen person's id is kept in selectedUserId so that later month
 * changes reload that person's history.
 */
package cn.telvobex.feep.location;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.LocationLocusResponse;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.view.ListPageView;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.DensityUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.location.adapter.LocationAdapter;
import cn.telvobex.feep.location.request.LocusFetcher;
import cn.telvobex.feep.location.util.LocusPersonComparator;
import cn.telvobex.feep.location.util.PinyinHelper;
import cn.telvobex.feep.location.model.LocusPersonLists;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 移动轨迹页面
 */

public class LocationHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in bindData; loadLocusData does nothing while this is still null.
     */
    private LocusFetcher locationPresenter;

    private ListPageView listPage;
    /**
     * Always a zero-padded yyyy-MM value, such as 03 for the third month; onClick parses the year
     * and month back out of it by splitting at the dash.
     */
    private String currentMonth; // Y-M
    private TextView timesText;
    private TextView titleText;
    private ImageView leftArrow;
    private ImageView rightArrow;

    private FEToolbar toolbar;
    private LocationAdapter personAdapter;
    private PopupWindow personPopup;

    /**
     * Person list from the last LocationPerson response; sortPersons reorders it in place, and the
     * popup adapter shows this same list.
     */
    private List<LocusPersonLists> persons;
    /**
     * Null until a person is picked, so month changes made before that load with a null user id,
     * just as bindData does.
     */
    private String selectedUserId;

    private final LocusFetcher.LocusCallback locusCallback = new LocusFetcher.LocusCallback() {
        @Override
        public void onSuccess(LocationLocusResponse response, FEEnum.LocationType locationType) {
            // Responses of any other location type are ignored.
            if (locationType == FEEnum.LocationType.LocationPerson) {
                persons = response.getPersonList();
                // With zero or one person there is nothing to choose from, so no toolbar icon is
                // added and the popup is never built.
                if (persons == null || persons.size() == 0 || persons.size() == 1) {
                    return;
                }
                //菜单展示人员popWindow
                toolbar.setRightIcon(R.drawable.collaboration_top_button);
                toolbar.setRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPersonPopup();
                    }
                });
                // Sorting tags and orders the list before initPersonPopup builds the adapter over
                // it.
                sortPersons();
            }
        }

        @Override
        public void onFailure(Throwable throwable, String errorMessage) {
            Logger.debug("History", "人员失败：" + errorMessage);
        }
    };

    private final AdapterView.OnItemClickListener personItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The index is marked on the adapter even when the row's item is null; in that case
            // nothing loads and the popup stays open.
            personAdapter.setSelectedIndex(i);
            LocusPersonLists person = (LocusPersonLists) personAdapter.getItem(i);
            if (person != null) {
                loadUserHistory(person.getUserId());
                personPopup.dismiss();
            }
        }
    };

    public Handler timesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timesText != null) {

                //考勤次数，msg.arg1获取通过Handler传来的次数
                String s = timesText.getText().toString().trim();
                // Keeps only the first six characters of the current text, which is exactly the
                // two-digit month label, and then appends the new count. For example, '03月考勤:12次'
                // is cut back to '03月考勤:' and, with arg1 7, becomes '03月考勤:7次', so repeated
                // messages replace the count instead of stacking it.
                if (!TextUtils.isEmpty(s)) {
                    StringBuffer stringBuffer = new StringBuffer(s);
                    if (s.length() >= 6) {
                        s = stringBuffer.substring(0, 6);
                    }
                    timesText.setText(s + msg.arg1 + "次");
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_history_list);
        loadLocusData();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        this.toolbar.setTitle(R.string.location_history_text);
    }


    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "LocationHistory");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "LocationHistory");
    }

    @Override
    public void bindView() {
        listPage = (ListPageView) findViewById(R.id.location_history_listview);
        leftArrow = (ImageView) findViewById(R.id.history_left);
        rightArrow = (ImageView) findViewById(R.id.history_right);
        titleText = (TextView) findViewById(R.id.history_center);
        listPage.setClickable(false);
        timesText = (TextView) findViewById(R.id.location_times);
    }

    @Override
    public void bindData() {
        LocationHistoryAdapter locationListAdapter = new LocationHistoryAdapter(this);
        LoadingDialog.show(this);
        listPage.setRequstType(FEEnum.ListRequestType.ListRequestTypeLocationHistory);
        // The month key comes from the device clock. The text after the dash feeds the attendance
        // label, and replacing the dash with 年 gives the title; for example, month 05 yields
        // '05月考勤:' and 'yyyy年05月'.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        currentMonth = sdf.format(new Date(System.currentTimeMillis()));
        timesText.setText(currentMonth.substring(currentMonth.indexOf('-') + 1) + "月考勤:");
        titleText.setText(currentMonth.replace('-', '年') + "月");
        listPage.setLocationtime(currentMonth);
        listPage.setAdapter(locationListAdapter);
        listPage.loadLocationHistory(currentMonth, 1, null); // 加载轨迹历史数据
        listPage.setHandler(timesHandler);// 获取考勤次数
        // The fetcher is created only after the first history load, and the person request depends
        // on it existing.
        locationPresenter = new LocusFetcher(this);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Year and month are parsed from currentMonth, so its zero-padded format must hold;
        // Integer.valueOf turns '03' into 3.
        int currentYear = Integer.valueOf(currentMonth.substring(0, currentMonth.indexOf("-")));
        int currentMonthValue = Integer.valueOf(currentMonth.substring(currentMonth.indexOf("-") + 1));
        switch (v.getId()) {
            case R.id.history_left:// 上一月
                // Stepping back from month 1 wraps to month 12 and decrements the year.
                if ((--currentMonthValue) == 0) {
                    currentMonthValue = 12;
                    currentYear--;
                }

                String currentMonthText;
                // Months below 10 are padded to two digits so that currentMonth stays in yyyy-MM
                // form and the label stays six characters long for timesHandler's truncation.
                if (currentMonthValue < 10) {
                    currentMonth = currentYear + "-0" + currentMonthValue;
                    currentMonthText = "0" + currentMonthValue;
                } else {
                    currentMonth = currentYear + "-" + currentMonthValue;
                    currentMonthText = "" + currentMonthValue;
                }
                timesText.setText(currentMonthText + "月考勤:");
                titleText.setText(currentMonth.replace('-', '年') + "月");
                listPage.setLocationtime(currentMonth);
                // Reloads page 1 for the new month and keeps any selected person.
                listPage.loadLocationHistory(currentMonth, 1, selectedUserId);
                break;
            case R.id.history_right:// 下一月
                // Stepping forward from month 12 wraps to month 1 of the next year.
                if ((++currentMonthValue) == 13) {
                    currentYear++;
                    currentMonthValue = 1;
                }

                if (currentMonthValue < 10) {
                    currentMonth = currentYear + "-0" + currentMonthValue;
                    currentMonthText = "0" + currentMonthValue;
                } else {
                    currentMonth = currentYear + "-" + currentMonthValue;
                    currentMonthText = "" + currentMonthValue;
                }
                timesText.setText(currentMonthText + "月考勤:");
                titleText.setText(currentMonth.replace('-', '年') + "月");
                listPage.setLocationtime(currentMonth);
                listPage.loadLocationHistory(currentMonth, 1, selectedUserId);
                break;
            default:
                break;
        }
    }


    /**
     * 初始化人员列表
     */
    private void initPersonPopup() {
        personPopup = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.location_person, null);
        ListView personListView = (ListView) view.findViewById(R.id.history_person);
        personAdapter = new LocationAdapter(this, persons);
        personListView.setAdapter(personAdapter);
        //设置popwindow的大小
        int height2to5 = KeyboardUtils.getScreenHeight() * 2 / 5;
        // On a null or empty list the method returns after creating the popup and adapter, but
        // before setting the size, content or item clicks.
        if (persons == null || persons.size() == 0) {
            return;
        }
        //有人时显示人员列表
        int popHeight = (persons.size() + 1) * DensityUtils.dp2px(45.0F) < height2to5 ?
                ((persons.size() + 1) * DensityUtils.dp2px(45.0F)) : height2to5;
        personPopup.setOutsideTouchable(true);
        personPopup.setFocusable(true);
        personPopup.setWidth(KeyboardUtils.getScreenWidth());
        // The height is one 45dp row per person plus one extra row, capped at two fifths of the
        // screen height. With 3 persons that gives 4 × 45dp = 180dp, unless two fifths of the
        // screen is smaller.
        personPopup.setHeight(popHeight);
        personPopup.setBackgroundDrawable(new BitmapDrawable());
        personPopup.setContentView(view);
        personListView.setOnItemClickListener(personItemClickListener);
    }


    private void sortPersons() {
        PinyinHelper pinyinHelper = PinyinHelper.getInstance(); // 获取PinyinHelper实例
        LocusPersonComparator locusPersonComparator = new LocusPersonComparator(); // 获取人员比较类
        if (persons == null) {
            return;
        }
        //为Person设置首字符标记（汉字转换为拼音）
        for (LocusPersonLists person : persons) {
            // Each person's index letter is the first character of the user name converted to
            // pinyin, cut to its first letter and upper-cased; LocusPersonComparator then orders
            // the list.
            String letterBefore = pinyinHelper.toPinyin(person.getUserName().substring(0, 1)).substring(0, 1).toUpperCase();
            person.setIsChar(letterBefore);
        }
        //排序
        Collections.sort(persons, locusPersonComparator);
        // The popup is rebuilt from the sorted list each time a person response arrives.
        initPersonPopup();
    }

    /**
     * 加载轨迹数据
     */
    private void loadLocusData() {
        if (locationPresenter != null) {
            locationPresenter.setCallback(locusCallback);
            locationPresenter.requestPersonLocus();
        }
    }


    /**
     * 展示人员选择的popwindow
     */
    private void showPersonPopup() {
        if (personPopup != null) {
            // The popup is anchored below the toolbar; before it is built, the tap does nothing.
            personPopup.showAsDropDown(toolbar, 0, 0);
        }
    }


    /**
     * 人员列表点击后加载此人轨迹
     */
    private void loadUserHistory(String userId) {
        Logger.debug("Histroy", "userId:" + userId);
        // Stored so that the month arrows keep showing this person's history.
        this.selectedUserId = userId;
        listPage.setLocationtime(currentMonth);
        listPage.loadLocationHistory(currentMonth, 1, userId);
    }
}
