/*
 * Forwards each click to the activity's onAddAttachmentClick with the clicked view. It can only be
 * built through create, because the constructor is private.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class ParticularClickListener implements View.OnClickListener {
    private final ParticularActivity activity;

    private ParticularClickListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ParticularActivity activity) {
        return new ParticularClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onAddAttachmentClick(v);
    }
}
