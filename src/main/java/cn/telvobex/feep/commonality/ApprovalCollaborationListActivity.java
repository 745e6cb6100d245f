/*
 * Screen that shows approval lists as tabs, one ListFragment per menu entry from ModuleRegister,
 * in a ViewPager tied to a TabLayout. It tracks the list type of the selected tab in searchType
 * and passes it to the add menu opened from the toolbar. A static flag records whether an instance
 * is between onCreate and onDestroy.
 */
package cn.telvobex.feep.commonality;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.adapter.TabPagerAdapter;
import cn.telvobex.feep.commonality.bean.MenuInfo;
import cn.telvobex.feep.commonality.fragment.ListFragment;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.utils.ModuleRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * 协同审批列表
 */
public class ApprovalCollaborationListActivity extends BaseActivity {
    /**
     * True from onCreate until onDestroy; shared by every instance, so a second instance's destroy
     * clears it for both.
     */
    public static boolean isShowing = false;
    /**
     * List type value of the currently selected tab; starts as the first menu's type and is
     * updated on every page change.
     */
    int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setContentView(R.layout.activity_approval_collaboration_list);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setLineVisibility(View.GONE);
        toolbar.setRightIcon(R.drawable.add_btn);
        toolbar.setTitle(R.string.approval_title_string);
        toolbar.setRightImageClickListener(ApprovalClickListener.create(this));
    }

    /**
     * Opens the menu screen in approval mode, passing the current tab's list type and the title.
     */
    void openAddMenu(View v) {
        Intent intent = new Intent(this, MainMenuRecyclerViewActivity.class);
        intent.putExtra("menu_dialog_type", "appoval_dialog_menu");
        intent.putExtra("search_TYPE", searchType);
        intent.putExtra("search_titlebar_name", getResources().getString(R.string.approval_title_string));
        startActivity(intent);
    }

    @Override
    public void bindData() {

        List<String> listTitle = new ArrayList<>();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        List<Fragment> fragments = new ArrayList<>();
        List<MenuInfo> menuInfos = ModuleRegister.getInstance().getListMenus();

        // Requires at least one menu entry; an empty list makes get(0) throw before any tab is
        // built.
        searchType = menuInfos.get(0).getListType().getValue();
        for (MenuInfo info : menuInfos) {
            listTitle.add(getTabTitle(info));
            fragments.add(ListFragment.newInstance(info));
        }
        for (String title : listTitle) {
            tabLayout.newTab().setText(title);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        final TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        tabAdapter.setTitles(listTitle);
        viewPager.setAdapter(tabAdapter);
        // A limit equal to the page count keeps every list fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(menuInfos.size());
        // Tabs are rebuilt from the adapter, so their labels come from the titles set on
        // tabAdapter.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new PageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                // Assumes every page is a ListFragment, which holds because each fragment added
                // above comes from ListFragment.newInstance.
                searchType = ((ListFragment) tabAdapter.getItem(position)).getListTypeValue();
            }
        });
    }

    /**
     * Maps each list type to its Chinese tab label; any type without a case shares the to-do
     * label.
     */
    private String getTabTitle(MenuInfo info) {
        String title = "";
        switch (info.getListType()) {
            case ListRequestTypeToDo:
                title = "待办";
                break;
            case ListRequestTypeDone:
                title = "已办";
                break;
            case ListRequestTypeSended:
                title = "已发";
                break;
            case ListRequestTypeToDoDispatch:
                title = "急件";
                break;
            case ListRequestTypeToDoNornal:
                title = "平件";
                break;
            case ListRequestTypeToDoRead:
                title = "阅件";
                break;
            default:
                title = "待办";
                break;
        }
        return title;
    }

    /**
     * Empty implementation of all three callbacks so the listener above only overrides
     * onPageSelected.
     */
    class PageChangeListenerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

}
