/*
 * Draws a vertical index strip of a star, A to Z and '#', with each letter in an equal slice of
 * the view's height. It reports the letter under the finger while the strip is pressed or dragged.
 * dispatchTouchEvent maps the touch y to a slice, calls the listener only when the slice changes
 * and highlights that letter in bold blue. Releasing the finger clears the highlight.
 */
package cn.telvobex.feep.addressbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.DensityUtils;

public class FELetterListView extends View {

    private final String[] letters = new String[]{"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private int selectedIndex = -1;

    private final Paint paint = new Paint();

    private boolean touching = false;

    public FELetterListView(Context context) {
        super(context);
    }

    public FELetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FELetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // This is integer division, so leftover pixels fall at the bottom. Each letter's baseline
        // is the bottom of its slice: height 560 gives slices of 20, and index 3 is drawn at y 80.
        int singleHeight = height / letters.length;
        for (int loop = 0; loop < letters.length; loop++) {
            paint.setColor(getResources().getColor(R.color.text_bright_color));
            paint.setAntiAlias(true);
            paint.setTextSize(DensityUtils.dp2px(12.0F));
            if (loop == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[loop]) / 2;
            float yPos = singleHeight * loop + singleHeight;
            canvas.drawText(letters[loop], xPos, yPos, paint);
            // reset clears the color, size and bold settings so only the selected letter keeps the
            // highlight. The next pass sets them all again.
            paint.reset();
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldselectedIndex = selectedIndex;
        OnLetterChangedListener localChangedListener = listener;
        // Maps y to an index. For example, y 250 on a 560-pixel view gives 250/560*28 = 12.5,
        // which truncates to 12, the letter L.
        int responseIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldselectedIndex != responseIndex) {
                    // Index 0, the star, is never reported or selected. Indices past the end, from
                    // touches below the view, are ignored. With no listener set, no letter is
                    // highlighted either.
                    if (localChangedListener != null && responseIndex > 0 && responseIndex < letters.length) {
                        localChangedListener.onLetterChanged(letters[responseIndex]);
                        selectedIndex = responseIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldselectedIndex != responseIndex) {
                    if (localChangedListener != null && responseIndex > 0 && responseIndex < letters.length) {
                        localChangedListener.onLetterChanged(letters[responseIndex]);
                        selectedIndex = responseIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Resetting to -1 means the next press reports its letter even when it is the same
                // as last time.
                selectedIndex = -1;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    private OnLetterChangedListener listener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }
}
