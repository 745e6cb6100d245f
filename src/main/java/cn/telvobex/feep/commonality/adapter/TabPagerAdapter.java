/*
 * Fragment pager adapter for tabs that serves fragments by index from the list given at
 * construction, and page titles from an optional list set through setTitles; an empty or null
 * fragment list yields zero pages.
 */
package cn.telvobex.feep.commonality.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.telvobex.feep.core.common.util.CommonUtils;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return CommonUtils.isCollectionEmpty(fragments) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return CommonUtils.isCollectionEmpty(fragments) ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, or with an empty list, the title falls back to the FragmentPagerAdapter
        // default; otherwise the titles list needs an entry for each position.
        return CommonUtils.isCollectionEmpty(titles) ? super.getPageTitle(position) :titles.get(position);
    }
}
