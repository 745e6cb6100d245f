/*
 * Item click listener that forwards every click, with its adapter view, view, position and id, to
 * the activity's handleItemClick. Instances come only from create and keep the activity for as
 * long as they live.
 */
package cn.telvobex.feep;

import android.view.View;
import android.widget.AdapterView;

final class MainItemClickListener implements AdapterView.OnItemClickListener {
    private final FEMainActivity activity;

    private MainItemClickListener(FEMainActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(FEMainActivity activity) {
        return new MainItemClickListener(activity);
    }

    @Override
    public void onItemClick(final AdapterView<? extends Object> adapterView, final View view, final int position, final long id) {
        this.activity.handleItemClick(adapterView, view, position, id);
    }
}
