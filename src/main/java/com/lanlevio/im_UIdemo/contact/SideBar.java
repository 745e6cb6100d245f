/*
 * Draws the 27 symbols A to Z and # stacked evenly down the view and reports touches as letters.
 * onDraw and onTouchEvent use the same division of the height into equal slots, so a touch maps to
 * the letter drawn there.
 */
package com.lanlevio.im_UIdemo.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The A-Z# index beside the address book; touching a letter selects it. */
public class SideBar extends View {
	public interface OnLetterSelectedListener {
		void onLetterSelected(String letter);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterSelectedListener listener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 11 scaled pixels, so the text follows the user's font size setting.
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: height 540 gives slots of 20, and 'A' is drawn with its baseline at 15, a
		// quarter slot above the slot's bottom.
		float slot = (float) getHeight() / LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, slot * (i + 1) - slot / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: y 100 on height 540 gives 100/540·27 = 5.0, so index 5, 'F'. A y just above the
		// top, such as -10, truncates to 0, 'A'.
		int i = (int) (event.getY() / getHeight() * LETTERS.length());
		// Down and move both report, so dragging fires once per event, often repeating a letter.
		// Lifting the finger reports nothing.
		if (listener != null && i >= 0 && i < LETTERS.length() && event.getAction() != MotionEvent.ACTION_UP) {
			listener.onLetterSelected(LETTERS.substring(i, i + 1));
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
