// Stands in for the emojicon library (com.rockerhieu.emojicon, not served): a small local replacement, written from the app's calls.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/** An emoji image in text, by its drawable resource. */
public class EmojiconSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int mResourceId;

    public EmojiconSpan(Context context, int resourceId) {
        this.context = context;
        this.mResourceId = resourceId;
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = context.getResources().getDrawable(mResourceId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    public int getmResourceId() {
        return mResourceId;
    }
}
