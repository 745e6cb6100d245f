/*
 * Click listener, made only through the static factory, that hands every click to the given
 * activity's onNavigationClick along with the clicked view.
 */
package cn.telvobex.feep.core.base.component;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    private ToolbarClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public static View.OnClickListener create(BaseActivity baseActivity) {
        return new ToolbarClickListener(baseActivity);
    }

    @Override
    public void onClick(View view) {
        activity.onNavigationClick(view);
    }
}
