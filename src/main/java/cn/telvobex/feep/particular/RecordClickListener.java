/*
 * Forwards each click and its view to the activity's onRecordClick. The constructor is private, so
 * instances come only from create.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {
    private final ParticularActivity activity;

    private RecordClickListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ParticularActivity activity) {
        return new RecordClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onRecordClick(v);
    }
}
