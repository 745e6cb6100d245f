/*
 * Forwards each click to the activity's scrollToContent with the clicked view. It can only be
 * built through create, because the constructor is private.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class ScrollToContentListener implements View.OnClickListener {
    private final ParticularActivity activity;

    private ScrollToContentListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ParticularActivity activity) {
        return new ScrollToContentListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.scrollToContent(v);
    }
}
