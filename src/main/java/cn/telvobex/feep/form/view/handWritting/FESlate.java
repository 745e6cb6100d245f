/*
 * Freehand drawing surface that keeps each touch stroke as its own Path and redraws all of them in
 * black on white. It can drop the newest stroke or all strokes.
 */
package cn.telvobex.feep.form.view.handWritting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写板: 按笔画记录, deleteWord 删除最后一笔
 */
public class FESlate extends View {

    /**
     * Oldest stroke first. The last entry is the stroke being drawn and the one deleteWord
     * removes.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FESlate(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event starts a new stroke and move events extend the newest one. The empty check
        // skips a move that came with no prior down. Other actions, such as up, only trigger a
        // redraw.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            strokes.add(path);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true claims the gesture, so the move events that follow keep arriving here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }

    public void deleteWord() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * Package-private; FEWrittingCombo.release calls it.
     */
    void clear() {
        strokes.clear();
        invalidate();
    }
}
