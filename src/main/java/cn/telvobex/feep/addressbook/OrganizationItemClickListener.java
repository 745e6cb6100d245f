/*
 * Forwards taps on department list items to the organization activity's onDepartmentItemClick,
 * passing all four AdapterView arguments unchanged.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;
import android.widget.AdapterView;

final class OrganizationItemClickListener implements AdapterView.OnItemClickListener {

    private final OrganizationStructureActivity activity;

    private OrganizationItemClickListener(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(OrganizationStructureActivity activity) {
        return new OrganizationItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position and id are the adapter's values, and the activity must read them against
        // that same adapter.
        activity.onDepartmentItemClick(parent, view, position, id);
    }
}
