/*
 * Sends clicks on the search bar to the activity, which opens the message search screen with this
 * menu's list type and name as extras.
 */
package cn.telvobex.feep.news;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    private final NewsBulletinActivity activity;

    private SearchClickListener(NewsBulletinActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewsBulletinActivity activity) {
        return new SearchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSearchClick(view);
    }
}
