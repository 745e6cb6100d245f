/*
 * Forwards each click and its view to the activity's retryLoad. Build one through create, because
 * the constructor is private.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final ParticularActivity activity;

    private RetryClickListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ParticularActivity activity) {
        return new RetryClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.retryLoad(v);
    }
}
