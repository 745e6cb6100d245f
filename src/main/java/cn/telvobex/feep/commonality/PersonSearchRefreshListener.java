/*
 * Forwards the swipe-to-refresh gesture of a SwipeRefreshLayout to
 * PersonSearchActivity.onPullRefresh; it holds only the activity reference and is built through
 * create because the constructor is private.
 */
package cn.telvobex.feep.commonality;

import android.support.v4.widget.SwipeRefreshLayout;

final class PersonSearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final PersonSearchActivity activity;

    private PersonSearchRefreshListener(PersonSearchActivity activity) { this.activity = activity;}

    public static SwipeRefreshLayout.OnRefreshListener create(PersonSearchActivity activity) {
        return new PersonSearchRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.onPullRefresh();
    }
}
