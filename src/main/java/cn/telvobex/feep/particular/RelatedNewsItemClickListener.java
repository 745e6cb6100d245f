/*
 * Routes item clicks from a RelativeElegantLayout to the activity's onRelatedNewsClick, with the
 * index, view and item object unchanged. ParticularElegantLayoutListener uses the same interface
 * for attachments.
 */
package cn.telvobex.feep.particular;

import android.view.View;

import cn.telvobex.feep.particular.views.RelativeElegantLayout;

final class RelatedNewsItemClickListener implements RelativeElegantLayout.OnItemClickListener {
    private final ParticularActivity activity;

    private RelatedNewsItemClickListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static RelativeElegantLayout.OnItemClickListener create(ParticularActivity activity) {
        return new RelatedNewsItemClickListener(activity);
    }

    @Override
    public void onItemClick(int i, View v, Object o) {
        activity.onRelatedNewsClick(i, v, o);
    }
}
