/*
 * Hosts a two-tab pager: a completed tab backed by AddAttachmentFragment and a download tab backed
 * by DownloadManagerFragment. The starting tab comes from the "currentItem" extra that start puts
 * in the intent. Pressing Back resets static state held on AddAttachmentFragment before the usual
 * key handling continues.
 */
package cn.telvobex.feep.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.more.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownLoadManagerTabActivity extends BaseActivity {

    /**
     * currentItem is a page index: 0 opens the completed tab and 1 opens the download tab.
     */
    public static void start(Context context, int currentItem) {
        Intent starter = new Intent(context, DownLoadManagerTabActivity.class);
        starter.putExtra("currentItem", currentItem);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_and_attachment_manager);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.reside_menu_item_downloadmanager);
        toolbar.setLineVisibility(View.GONE);
    }

    @Override
    public void bindView() {

        List<String> titles = Arrays.asList(getResources().getString(R.string.lbl_text_completed),
                getResources().getString(R.string.lbl_text_download));

        List<Fragment> fragments = new ArrayList<>();
        // Fragment order must match the order of titles, since the adapter indexes both lists by
        // position.
        fragments.add(AddAttachmentFragment.newInstance(true, true));
        fragments.add(new DownloadManagerFragment());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.newTab().setText(titles.get(0));
        tabLayout.newTab().setText(titles.get(1));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(titles);
        // The index defaults to 0, the completed tab, when the activity is launched without the
        // extra.
        int currentItem = getIntent().getIntExtra("currentItem", 0);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);

        // Linking the TabLayout to the pager keeps tab selection in step with swipes, so this
        // happens after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Shared file data is cleared only when fromMoreActivity is set and the data exists.
            // active is reset on every Back press regardless.
            if (AddAttachmentFragment.fromMoreActivity && AddAttachmentFragment.fileManagerData != null)
                AddAttachmentFragment.fileManagerData.clearData();
            AddAttachmentFragment.active = false;
        }
        // Passing the event on to super keeps the usual Back behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPause(this);
    }
}
