/*
 * Reacts to scrolling of the message list. When a touch drag starts, it switches to text mode and
 * hides the extra panels. When scrolling stops with the first row visible, it tells the custom
 * list that a pull-to-refresh may start.
 */
package com.lanlevio.im_UIdemo;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
    final IMMessageActivity activity;

    ScrollStateListener(IMMessageActivity activity1) {
        this.activity = activity1;
    }

  /**
   * Nothing is done per scroll frame, only on scroll state changes.
   */
  @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {


    }
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A finger-driven scroll starts here, which closes the keyboard and every extra panel
        // before the list moves.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // 滑动隐藏软件盘 已经所有更多
            IMMessageActivity.switchToTextMode(this.activity);
            this.activity.hideMoreLayouts();

        }

        if (scrollState ==SCROLL_STATE_IDLE) {
            int lastItem = view.getLastVisiblePosition();// 得到最后一个可见元素的位置
            int count = view.getCount();// 得到元素的总数
           int firstItem = view.getFirstVisiblePosition();// 得到第一个可见元素的位置
            int i = 0;
            // Only a list resting at its very top, with position 0 as its first visible row, is
            // allowed to refresh.
            if (firstItem == i) {
                this.activity.messageList.onIsRefresh(true);
            }
        }
    }
}
