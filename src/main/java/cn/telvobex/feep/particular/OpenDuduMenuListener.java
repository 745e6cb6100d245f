/*
 * Click listener that holds one DisplayFlags value. Each click passes that value and the clicked
 * view to the activity's openDuduFromMenu.
 */
package cn.telvobex.feep.particular;

import android.view.View;

import cn.telvobex.feep.particular.detail.ParticularPresenter;

final class OpenDuduMenuListener implements View.OnClickListener {
    private final ParticularActivity activity;
    /**
     * Set once at creation, so every click reports the same flags object.
     */
    private final ParticularPresenter.DisplayFlags item;

    private OpenDuduMenuListener(ParticularActivity activity, ParticularPresenter.DisplayFlags item) {
        this.activity = activity;
        this.item = item;
    }

    public static View.OnClickListener create(ParticularActivity activity, ParticularPresenter.DisplayFlags item) {
        return new OpenDuduMenuListener(activity, item);
    }

    @Override
    public void onClick(View view) {
        activity.openDuduFromMenu(item, view);
    }
}
