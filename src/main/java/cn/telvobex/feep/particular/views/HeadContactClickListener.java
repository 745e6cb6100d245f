/*
 * Avatar click listener set by ParticularHeadView.bindHead; a click opens the head view's
 * quick-contact popup anchored at the clicked avatar.
 */
package cn.telvobex.feep.particular.views;

import android.view.View;

final class HeadContactClickListener implements View.OnClickListener {
    private final ParticularHeadView headView;

    private HeadContactClickListener(ParticularHeadView headView) {
        this.headView = headView;
    }

    public static View.OnClickListener create(ParticularHeadView headView) {
        return new HeadContactClickListener(headView);
    }

    @Override
    public void onClick(View v) {
        headView.showContactPopup(v);
    }
}
