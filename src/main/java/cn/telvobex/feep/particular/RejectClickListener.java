/*
 * Forwards each click to the presenter's onRejectClick with the clicked view. The constructor is
 * private, so instances come only from create.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class RejectClickListener implements View.OnClickListener {
    private final ParticularContract.ParticularPresenter presenter;

    private RejectClickListener(ParticularContract.ParticularPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ParticularContract.ParticularPresenter presenter) {
        return new RejectClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onRejectClick(v);
    }
}
