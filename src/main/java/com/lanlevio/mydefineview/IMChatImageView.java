/*
 * An ImageView that, when marked as a location and given a text, paints a translucent dark band
 * across the bottom of the picture with the text in white. Both setters invalidate, so a change is
 * redrawn.
 */
package com.lanlevio.mydefineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture of an image or location message; a location also shows its address along the bottom. */
public class IMChatImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean location;
	private String locationText;

	public IMChatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 is scaled by scaledDensity, so the text follows the user's font-size setting as sp
		// would.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLocation(boolean location) {
		this.location = location;
		invalidate();
	}

	public void setLocationText(String text) {
		locationText = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The picture is drawn first, so the band lies on top of it.
		super.onDraw(canvas);
		if (location && locationText != null) {
			// Example: a text size of 36px gives a 64.8px band, with the baseline 21.6px above the
			// bottom and the text 21.6px from the left edge.
			float band = paint.getTextSize() * 1.8f;
			paint.setColor(0x99000000);
			canvas.drawRect(0, getHeight() - band, getWidth(), getHeight(), paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(locationText, band / 3, getHeight() - band / 3, paint);
		}
	}
}
