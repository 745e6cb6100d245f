/*
 * Feeds a fixed list of fragments to a view pager, with optional page titles; a null or empty
 * fragment list gives zero pages.
 */
package cn.telvobex.feep.more.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.telvobex.feep.core.common.util.CommonUtils;

import java.util.List;

/**
 * fragments 与 titles 可空，titles 为空时使用默认标题
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = null;
    private List<String> titles = null;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * titles 可空
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int index) {
        // getCount answers 0 in the same case, so the null branch is reached only by a direct
        // call.
        return CommonUtils.isCollectionEmpty(fragments) ? null : fragments.get(index);
    }

    @Override
    public int getCount() {
        return CommonUtils.isCollectionEmpty(fragments) ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles the framework default is used; a non-empty list needs an entry for every
        // page, or List.get throws for later positions.
        return CommonUtils.isCollectionEmpty(titles) ? super.getPageTitle(position) : titles.get(position);
    }
}
