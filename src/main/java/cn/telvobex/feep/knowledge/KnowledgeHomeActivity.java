/*
 * Knowledge home screen that builds one KnowledgeListFragment per library type in a tabbed
 * ViewPager, with every page sharing this activity's toolbar and floating action menu. The back
 * key, the select-all text, the new-folder button and move results are forwarded to whichever page
 * is visible, found through page(). It listens on EventBus for SelectionModeEvent to hide or show
 * the tabs, registering in onCreate and unregistering in onDestroy.
 */
package cn.telvobex.feep.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.knowledge.model.Folder;
import cn.telvobex.feep.knowledge.model.FolderManager;
import cn.telvobex.feep.knowledge.model.SelectionModeEvent;
import cn.telvobex.feep.knowledge.view.KnowledgeListFragment;
import cn.telvobex.feep.more.adapter.FragmentListPagerAdapter;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库首页: 单位、部门、个人文档库各一页 (KnowledgeListFragment, 用本页的标题栏与新建按钮).
 * 返回、全选与新建文件夹交给当前页; 标题栏右侧打开知识菜单 (搜索, 我发布的, 我收到的).
 */
public class KnowledgeHomeActivity extends BaseActivity {

    /** 各页的知识库类型: 单位, 部门, 个人 */
    private static final int[] FOLDER_TYPES = {1, 3, 2};

    private FEToolbar toolBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled once in bindView in FOLDER_TYPES order, so index i is both tab i and ViewPager
     * position i.
     */
    private final List<Fragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统恢复的页 (转屏, 进程重建) 没有本页的标题栏与新建按钮: 丢掉, 由 bindView 重建
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // commitNow removes each restored fragment immediately, so the removal is finished
            // before the layout is set and the fresh pages are added.
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }
        setContentView(R.layout.knowledge_home);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolBar = toolbar;
        toolbar.setTitle(R.string.yq_zhishi);
        toolbar.setLineVisibility(View.GONE);
        toolbar.setRightIcon(R.drawable.add_btn);
        // The plus icon opens the shared menu screen in its knowledge menu mode. The right text
        // runs select-all on the current page.
        toolbar.setRightImageClickListener(v -> startActivity(new Intent(this, MainMenuRecyclerViewActivity.class)
                .putExtra("menu_dialog_type", "knowledge_dialog_menu")));
        toolbar.setRightTextClickListener(v -> page().toggleSelectAll());
    }

    @Override
    public void bindView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        FloatingActionsMenu fabMenu = (FloatingActionsMenu) findViewById(R.id.moreaction_menu);
        List<String> titles = new ArrayList<>();
        for (int type : FOLDER_TYPES) {
            Folder root = Folder.newRootFolder(type);
            titles.add(root.name);
            // Each page gets its own FolderManager rooted at that type's root folder, and the
            // root's name becomes the tab title.
            pages.add(new KnowledgeListFragment(new FolderManager(type, false, root), toolBar, fabMenu));
        }
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pages);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.newfloder_icon).setOnClickListener(v -> {
            fabMenu.collapse();
            page().createFolder();
        });
    }

    private KnowledgeListFragment page() {
        // The index follows the visible tab. With types 1, 3, 2, the second tab (index 1) is the
        // type 3 page.
        return (KnowledgeListFragment) pages.get(viewPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the page decides whether and how the screen is left.
        page().onBackPressed();
    }

    /** 选择时收起页签, 退出选择时恢复 */
    @Subscribe
    public void onSelectionMode(SelectionModeEvent event) {
        // show true restores the tabs and false hides them.
        tabLayout.setVisibility(event.show ? View.VISIBLE : View.GONE);
    }

    /** 当前页移动了文件夹 (请求码 1): 退出选择, 重新加载 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one MoveFileAndFolderActivity.start uses, and only a successful
        // move gets this far.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            page().toggleSelectModeOff();
            page().reloadFiles();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
