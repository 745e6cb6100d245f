/*
 * Forwards touch events on its view to PersonSearchActivity.onViewTouch and returns the activity's
 * result, so the activity decides whether the event is consumed; instances are built only through
 * create.
 */
package cn.telvobex.feep.commonality;

import android.view.MotionEvent;
import android.view.View;

final class PersonSearchTouchListener implements View.OnTouchListener {

    private final PersonSearchActivity activity;

    private PersonSearchTouchListener(PersonSearchActivity activity) { this.activity = activity;}

    public static View.OnTouchListener create(PersonSearchActivity activity) {
        return new PersonSearchTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.onViewTouch(view, motionEvent);
    }
}
