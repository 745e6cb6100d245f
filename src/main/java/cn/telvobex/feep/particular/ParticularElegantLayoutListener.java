/*
 * Routes item clicks from a RelativeElegantLayout to the activity's onAttachmentItemClick, passing
 * the index, view and item object unchanged. RelatedNewsItemClickListener implements the same
 * interface but calls onRelatedNewsClick.
 */
package cn.telvobex.feep.particular;

import android.view.View;

import cn.telvobex.feep.particular.views.RelativeElegantLayout;

final class ParticularElegantLayoutListener implements RelativeElegantLayout.OnItemClickListener {
    private final ParticularActivity activity;

    private ParticularElegantLayoutListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static RelativeElegantLayout.OnItemClickListener create(ParticularActivity activity) {
        return new ParticularElegantLayoutListener(activity);
    }

    @Override
    public void onItemClick(int i, View view, Object o) {
        activity.onAttachmentItemClick(i, view, o);
    }
}
