/*
 * Forwards each click to the presenter's onAgreeClick with the clicked view. The constructor is
 * private, so instances come only from create.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class AgreeClickListener implements View.OnClickListener {
    private final ParticularContract.ParticularPresenter presenter;

    private AgreeClickListener(ParticularContract.ParticularPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ParticularContract.ParticularPresenter presenter) {
        return new AgreeClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onAgreeClick(v);
    }
}
