/*
 * Handwriting area that stacks a full-size FESlate under a SlateConfigView pinned to the
 * bottom-right corner, and hands that view the same slate. saveTo renders the strokes to a PNG
 * file, and it works only while the slate is laid out and not yet released.
 */
package cn.telvobex.feep.form.view.handWritting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.telvobex.feep.core.common.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 手写意见: 手写板加 "删字" 按钮; saveTo 把手写内容存为 PNG
 */
public class FEWrittingCombo extends RelativeLayout {

    private FESlate slate;

    public FEWrittingCombo(Context context, AttributeSet attrs) {
        super(context, attrs);
        slate = new FESlate(context);
        addView(slate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        SlateConfigView configView = new SlateConfigView(context);
        configView.setSlate(slate);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(configView, params);
    }

    public void saveTo(String dir, String name) {
        // Returns when the slate is released or not yet measured, because a bitmap with zero width
        // or height cannot be created.
        if (slate == null || slate.getWidth() == 0 || slate.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(slate.getWidth(), slate.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the whole view includes its white background, so the PNG is opaque rather than
        // holding bare strokes.
        slate.draw(new Canvas(bitmap));
        File folder = new File(dir);
        // The result of mkdirs is not checked. If the folder still does not exist, opening the
        // stream fails and the error is only logged.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.error("FEWrittingCombo", "save failed: " + e);
        }
        // The bitmap is recycled whether or not the write succeeded.
        bitmap.recycle();
    }

    public void release() {
        if (slate != null) {
            slate.clear();
            // Dropping the reference makes any later saveTo call return at once.
            slate = null;
        }
    }
}
