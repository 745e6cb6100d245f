/*
 * Forwards each click to the activity's scrollToHead with the clicked view. It can only be built
 * through create, because the constructor is private.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class ScrollToHeadListener implements View.OnClickListener {
    private final ParticularActivity activity;

    private ScrollToHeadListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ParticularActivity activity) {
        return new ScrollToHeadListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.scrollToHead(v);
    }
}
