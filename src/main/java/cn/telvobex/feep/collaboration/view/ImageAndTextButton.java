/*
 * Clickable LinearLayout that shows an image followed by a centered label, both set from code.
 */
package cn.telvobex.feep.collaboration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图标加文字的按钮; setOrientation(1) 为图标在上、文字在下
 */
public class ImageAndTextButton extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ImageAndTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The image is added first, so with the default horizontal orientation it sits left of the
        // text and with vertical orientation above it; orientation can also come from the XML
        // attributes passed to the super constructor.
        addView(imageView);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }
}
