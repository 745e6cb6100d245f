/*
 * Bottom-tab main screen in which a GridView of tabs drives selectTab, which keeps one fragment
 * per tab in the fragment manager, tagged with the tab's index, and shows only the selected one. A
 * runnable is posted 500 ms after creation. runDeferredTask loads modules, starts
 * AddressBookDownloadServices and BoostStartService, and asks IFlytekUpdate for updates. Unread
 * counts arrive as StatusCodes events on the main thread and change only the first tab's label.
 * onDestroy undoes the EventBus registration, drops pending handler work and releases the module
 * loader.
 */
package cn.telvobex.feep;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.telvobex.feep.addressbook.processor.AddressBookDownloadServices;
import cn.telvobex.feep.commonality.helper.ModuleLoader;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.data.StatusCodes;
import cn.telvobex.feep.main.ContactFragment;
import cn.telvobex.feep.main.ExtendModuleFragment;
import cn.telvobex.feep.main.MainMessageFragment;
import cn.telvobex.feep.main.PersonalFragment;
import cn.telvobex.feep.notification.service.BoostStartService;
import cn.telvobex.zhparks.WorkbenchFragment;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.UpdateInfo;
import com.lanlevio.im_UIdemo.UCS_IMUIManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 底部标签切换各个页面; 启动后延时加载功能模块, 下载通讯录, 初始化即时通讯, 注册推送别名和检查更新
 */
public class FEMainActivity extends BaseActivity {

    /** 底部标签: 标题, 图标, 页面 */
    private static class Tab {
        /**
         * String resource id of the tab label; getView resolves it with getString.
         */
        final int title;
        final int icon;
        /**
         * Fragment class, instantiated by name the first time its tab is selected.
         */
        final Class<? extends Fragment> page;

        Tab(int title, int icon, Class<? extends Fragment> page) {
            this.title = title;
            this.icon = icon;
            this.page = page;
        }
    }

    /**
     * List order fixes tab positions. Position 0 is the only tab that shows the unread count, and
     * each position, as a string, is also its fragment's tag.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final Handler handler = new Handler();
    private GridView tabBar;
    /**
     * Starts at -1 so the first selectTab(0) is not skipped as a repeat of the current tab.
     */
    private int currentTab = -1;
    /** 消息标签上的未读数 */
    private String unreadCount;
    /**
     * Stays null until runDeferredTask runs, hence the null check in onDestroy.
     */
    private ModuleLoader moduleLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab list is filled before super.onCreate and setContentView, so it is already
        // complete whenever bindData and the adapter read it.
        tabs.add(new Tab(R.string.main_tab_message, R.drawable.main_tab_message, MainMessageFragment.class));
        tabs.add(new Tab(R.string.main_tab_contact, R.drawable.main_tab_contact, ContactFragment.class));
        tabs.add(new Tab(R.string.main_tab_work, R.drawable.main_tab_work, ExtendModuleFragment.class));
        tabs.add(new Tab(R.string.main_tab_workbench, R.drawable.main_tab_workbench, WorkbenchFragment.class));
        tabs.add(new Tab(R.string.main_tab_personal, R.drawable.main_tab_personal, PersonalFragment.class));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        // onDestroy removes every pending callback of this handler, so the delayed runnable cannot
        // run after the activity is destroyed.
        handler.postDelayed(MainActivityRunnable.create(this), 500);
    }

    @Override
    public void bindView() {
        tabBar = (GridView) findViewById(R.id.main_tab_bar);
    }

    @Override
    public void bindData() {
        // max keeps the column count at least 1 even for an empty list.
        tabBar.setNumColumns(Math.max(tabs.size(), 1));
        tabBar.setAdapter(new TabAdapter());
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
    }

    @Override
    public void bindListener() {
        tabBar.setOnItemClickListener(MainItemClickListener.create(this));
    }

    void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectTab(position);
    }

    private void selectTab(int position) {
        if (position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example: tab 0 is shown and tab 2 is tapped for the first time. Fragment "0" is hidden,
        // tab 1 has no fragment and is skipped, and a new fragment tagged "2" is added.
        for (int i = 0; i < tabs.size(); i++) {
            Fragment page = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (i == position && page == null) {
                transaction.add(R.id.main_content, Fragment.instantiate(this, tabs.get(i).page.getName()), String.valueOf(i));
            } else if (i == position) {
                transaction.show(page);
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        // commitNow applies the change at once, so the next selectTab finds the new fragment by
        // tag and shows it instead of adding a second copy.
        transaction.commitNow();
        // currentTab changes before the adapter refresh so getView marks the new tab as selected.
        currentTab = position;
        ((BaseAdapter) tabBar.getAdapter()).notifyDataSetChanged();
    }

    /** 启动后延时执行的任务 */
    void runDeferredTask() {
        moduleLoader = new ModuleLoader(this, null);
        moduleLoader.loadModules();
        // API 23 以下由 FEApplication 初始化
        if (Build.VERSION.SDK_INT >= 23) {
            UCS_IMUIManager.getInstance().init(getApplicationContext());
        }
        startService(new Intent(this, AddressBookDownloadServices.class));
        startService(new Intent(this, BoostStartService.class));
        IFlytekUpdate update = IFlytekUpdate.getInstance(this);
        update.autoUpdate(this, UpdateCheckListener.create(this, update));
    }

    /** 有新版本时显示更新说明 */
    void onUpdateResult(IFlytekUpdate update, int code, UpdateInfo info) {
        // Notes are skipped when the result is UPDATE_NO or no UpdateInfo came back.
        if (code != IFlytekUpdate.UPDATE_NO && info != null) {
            update.showUpdateInfo(this, info);
        }
    }

    /** 圈子里没有链接的消息: 手机端不能打开 */
    public void showSystemMessage() {
        new CommonDialog.Builder(this).setContent(R.string.phone_does_not_support_message)
                .setConfirmButton(null, null).build().show();
    }

    /** 消息页算出的未读数 (zeroId) 显示在消息标签上 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCount(StatusCodes event) {
        // Example: zeroId "3" sets the count and the first tab reads its title followed by "(3)".
        // "0" or a null zeroId clears it, so the plain title shows.
        unreadCount = "0".equals(event.zeroId) ? null : event.zeroId;
        ((BaseAdapter) tabBar.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the delayed startup runnable if it has not fired yet.
        handler.removeCallbacksAndMessages(null);
        if (moduleLoader != null) {
            moduleLoader.release();
        }
    }

    /**
     * Draws each tab as one TextView with its label, its icon above the text and whether it is
     * currentTab. It is redrawn through notifyDataSetChanged after a tab change or a new count.
     */
    private class TabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object getItem(int position) {
            return tabs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when the GridView supplies one; the root of item_main_tab
            // must be a TextView for the cast.
            TextView view = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_main_tab, parent, false));
            Tab tab = tabs.get(position);
            view.setText(position == 0 && unreadCount != null
                    ? getString(tab.title) + "(" + unreadCount + ")" : getString(tab.title));
            view.setCompoundDrawablesWithIntrinsicBounds(0, tab.icon, 0, 0);
            view.setSelected(position == currentTab);
            return view;
        }
    }
}
