/*
 * Forwards each click to the presenter's onFavoriteClick with the clicked view. The constructor is
 * private, so instances come only from create.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {
    private final ParticularContract.ParticularPresenter presenter;

    private FavoriteClickListener(ParticularContract.ParticularPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ParticularContract.ParticularPresenter presenter) {
        return new FavoriteClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onFavoriteClick(v);
    }
}
