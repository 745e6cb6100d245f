/*
 * Adapts the news adapter's item-click callback to the activity. Each tapped list item is passed
 * to the activity's openItem, which starts the detail screen for it.
 */
package cn.telvobex.feep.news;

import cn.telvobex.feep.commonality.bean.FEListItem;

final class ItemOpenListener implements NewsAdapter.ItemClickListener {

    private final NewsBulletinActivity activity;

    private ItemOpenListener(NewsBulletinActivity activity) {
        this.activity = activity;
    }

    public static NewsAdapter.ItemClickListener create(NewsBulletinActivity activity) {
        return new ItemOpenListener(activity);
    }

    @Override
    public void onItemClick(FEListItem item) {
        activity.openItem(item);
    }
}
