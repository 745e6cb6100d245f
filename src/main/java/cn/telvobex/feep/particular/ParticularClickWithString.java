/*
 * Click listener bound to one text. Each click submits that text and the clicked view through the
 * activity's onReplySubmit.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class ParticularClickWithString implements View.OnClickListener {
    private final ParticularActivity activity;
    /**
     * Final and immutable, so every click submits the text given at creation.
     */
    private final String text;

    private ParticularClickWithString(ParticularActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static View.OnClickListener create(ParticularActivity activity, String text) {
        return new ParticularClickWithString(activity, text);
    }

    @Override
    public void onClick(View v) {
        activity.onReplySubmit(text, v);
    }
}
