/*
 * Turns a ReplyAdapter reply click into a presenter onTextChanged call that carries the reply's
 * text. The presenter, not the activity, handles the chosen text.
 */
package cn.telvobex.feep.particular;

import cn.telvobex.feep.particular.views.ReplyAdapter;

final class ParticularTextListener implements ReplyAdapter.OnReplyClickListener {
    private final ParticularContract.ParticularPresenter presenter;

    private ParticularTextListener(ParticularContract.ParticularPresenter presenter) {
        this.presenter = presenter;
    }

    public static ReplyAdapter.OnReplyClickListener create(ParticularContract.ParticularPresenter presenter) {
        return new ParticularTextListener(presenter);
    }

    @Override
    public void onReplyClick(String text) {
        presenter.onTextChanged(text);
    }
}
