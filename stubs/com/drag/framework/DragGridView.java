// Replacement for the drag-and-drop grid library (not served): a GridView whose items can be
// dragged to a new place once move mode is on (the app turns it on by a long press).
package com.drag.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DragGridView extends GridView {

    private boolean move;
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public boolean isMove() {
        return move;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!move || !(getAdapter() instanceof DragGridBaseAdapter)) {
            return super.onTouchEvent(event);
        }
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = position;
                adapter.setHideItem(dragPosition);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION && position != INVALID_POSITION && position != dragPosition) {
                    adapter.reorderItems(dragPosition, position);
                    dragPosition = position;
                    adapter.setHideItem(dragPosition);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                adapter.setHideItem(INVALID_POSITION);
                return true;
            default:
                return true;
        }
    }
}
