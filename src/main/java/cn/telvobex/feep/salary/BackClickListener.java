/*
 * Adapts a view click into a call to SalaryDetailActivity.onNavigationClick, passing the clicked
 * view along; instances come only from create, since the constructor is private.
 */
package cn.telvobex.feep.salary;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final SalaryDetailActivity activity;

    private BackClickListener(SalaryDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SalaryDetailActivity activity) {
        return new BackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onNavigationClick(v);
    }
}
