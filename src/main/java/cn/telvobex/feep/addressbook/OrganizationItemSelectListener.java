/*
 * Forwards list item taps to the organization activity's onPersonItemClick; it uses the same click
 * interface as the department listener and differs only in the target method.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;
import android.widget.AdapterView;

final class OrganizationItemSelectListener implements AdapterView.OnItemClickListener {

    private final OrganizationStructureActivity activity;

    private OrganizationItemSelectListener(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(OrganizationStructureActivity activity) {
        return new OrganizationItemSelectListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // All four AdapterView arguments pass through untouched.
        activity.onPersonItemClick(parent, view, position, id);
    }
}
