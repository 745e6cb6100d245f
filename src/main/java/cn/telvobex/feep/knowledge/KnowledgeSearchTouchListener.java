/*
 * Routes raw touch events on the list to KnowledgeSearchActivity's onListTouch and returns that
 * method's result to Android unchanged.
 */
package cn.telvobex.feep.knowledge;

import android.view.MotionEvent;
import android.view.View;

final class KnowledgeSearchTouchListener implements View.OnTouchListener {

    private final KnowledgeSearchActivity activity;

    private KnowledgeSearchTouchListener(KnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(KnowledgeSearchActivity activity) {
        return new KnowledgeSearchTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true tells Android the event was consumed, so the view's own touch handling
        // skips it.
        return activity.onListTouch(view, event);
    }
}
