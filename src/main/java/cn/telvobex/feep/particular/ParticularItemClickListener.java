/*
 * Click listener bound to one DisplayFlags value that calls the activity's openDudu with that
 * value and the clicked view. OpenDuduMenuListener has the same shape but calls openDuduFromMenu.
 */
package cn.telvobex.feep.particular;

import android.view.View;

import cn.telvobex.feep.particular.detail.ParticularPresenter;

final class ParticularItemClickListener implements View.OnClickListener {
    private final ParticularActivity activity;
    /**
     * Final, so repeated clicks reuse the same flags object.
     */
    private final ParticularPresenter.DisplayFlags item;

    private ParticularItemClickListener(ParticularActivity activity, ParticularPresenter.DisplayFlags item) {
        this.activity = activity;
        this.item = item;
    }

    public static View.OnClickListener create(ParticularActivity activity, ParticularPresenter.DisplayFlags item) {
        return new ParticularItemClickListener(activity, item);
    }

    @Override
    public void onClick(View view) {
        activity.openDudu(item, view);
    }
}
