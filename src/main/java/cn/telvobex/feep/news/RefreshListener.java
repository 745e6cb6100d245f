/*
 * Turns a swipe-to-refresh gesture into a first-page reload on the presenter. Unlike refresh, this
 * path does not call onRefreshStart, as the swipe already shows its spinner.
 */
package cn.telvobex.feep.news;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final NewsBulletinPresenter presenter;

    private RefreshListener(NewsBulletinPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(NewsBulletinPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.reloadFirstPage();
    }
}
