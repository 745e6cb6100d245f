/*
 * Passes each scroll report from ParticularScrollView to the activity's onContentScrolled, with
 * the two int values in the same order.
 */
package cn.telvobex.feep.particular;

import cn.telvobex.feep.particular.views.ParticularScrollView;

final class ParticularScrollListener implements ParticularScrollView.OnScrollListener {
    private final ParticularActivity activity;

    private ParticularScrollListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static ParticularScrollView.OnScrollListener create(ParticularActivity activity) {
        return new ParticularScrollListener(activity);
    }

    @Override
    public void onScrolled(int x, int y) {
        activity.onContentScrolled(x, y);
    }
}
