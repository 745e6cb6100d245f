/*
 * Delegates touches on its view to the activity's onReplyEditorTouch and returns that result. The
 * activity therefore decides whether the event is consumed.
 */
package cn.telvobex.feep.particular;

import android.view.MotionEvent;
import android.view.View;

final class ParticularTouchListener implements View.OnTouchListener {
    private final ParticularActivity activity;

    private ParticularTouchListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(ParticularActivity activity) {
        return new ParticularTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onReplyEditorTouch(v, event);
    }
}
