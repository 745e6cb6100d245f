/*
 * Pages a list of GuideImageFragment in a ViewPager; a null list yields zero pages and null items,
 * and otherwise each position maps directly to the fragment at that index.
 */
package cn.telvobex.feep.commonality.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.telvobex.feep.more.GuideImageFragment;

import java.util.List;

public class MorePagerAdapter extends FragmentPagerAdapter {

    private List<GuideImageFragment> fragments;

    public MorePagerAdapter(FragmentManager fm, List<GuideImageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0: fragments.size();
    }
}
