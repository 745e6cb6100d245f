/*
 * Forwards ListView item clicks to the static SalaryListActivity.handleItemClick, passing the
 * activity captured by create together with all click arguments unchanged.
 */
package cn.telvobex.feep.salary;

import android.view.View;
import android.widget.AdapterView;

final class SalaryItemClickListener implements AdapterView.OnItemClickListener {

    private final SalaryListActivity activity;

    private SalaryItemClickListener(SalaryListActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SalaryListActivity activity) {
        return new SalaryItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SalaryListActivity.handleItemClick(activity, parent, view, position, id);
    }
}
