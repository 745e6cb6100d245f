/*
 * Forwards each click to the presenter's onCommentClick with the clicked view. The constructor is
 * private, so instances come only from create.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    private final ParticularContract.ParticularPresenter presenter;

    private CommentClickListener(ParticularContract.ParticularPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ParticularContract.ParticularPresenter presenter) {
        return new CommentClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onCommentClick(v);
    }
}
