/*
 * Click listener that passes the clicked view to SalaryListActivity.closeActivity on the activity
 * captured at creation.
 */
package cn.telvobex.feep.salary;

import android.view.View;

final class SalaryListClickListener implements View.OnClickListener {

    private final SalaryListActivity activity;

    private SalaryListClickListener(SalaryListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SalaryListActivity activity) {
        return new SalaryListClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity(v);
    }
}
