/*
 * Resizes an activity's root content view to the visible window area when the soft keyboard covers
 * part of the screen. attach builds an instance that hooks a global-layout listener on the content
 * view. That listener keeps the instance reachable. On each layout pass, adjustContentHeight
 * compares the visible frame's bottom with the last value seen. It then either shrinks the content
 * to the visible area or restores a full height. contentParams is set after registration and is
 * first read in a later layout callback.
 */
package cn.telvobex.feep.core.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.telvobex.feep.core.common.util.KeyboardUtils;

public class SoftKeyboardAdjuster {

    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int visibleHeight;
    private int screenHeight;

    public static void attach(Activity activity) {
        new SoftKeyboardAdjuster(activity);
    }

    private SoftKeyboardAdjuster(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        screenHeight = KeyboardUtils.getScreenSize(activity).y;
        // Every layout pass on the content tree rechecks the visible area, so keyboard show and
        // hide both trigger an adjustment.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight(); // 调整布局内容的高度
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    // 调整布局内容的高度
    private void adjustContentHeight() {
        int currentVisibleHeight = computeVisibleHeight(); // 计算当前屏幕可见区域的底部位置
        if (currentVisibleHeight != visibleHeight) { // 可见区域变化，重新布局
            int rootHeight = contentView.getRootView().getHeight();
            int heightDiff = rootHeight - currentVisibleHeight;
            // Treats more than a quarter of the root height hidden as a keyboard: root 1920 and
            // visible bottom 1100 gives a difference of 820 > 480, so the height becomes 1100. A
            // visible bottom of 1800 (difference 120) restores the full height instead.
            if (heightDiff > rootHeight / 4) {
                contentParams.height = rootHeight - heightDiff;
            } else {
                int offset = getNavigationBarOffset();
                contentParams.height = offset != 0 ? offset : rootHeight;
            }
            contentView.requestLayout();
            visibleHeight = currentVisibleHeight;
        }
    }

    /**
     * The visible frame's bottom edge drops to the keyboard's top while the keyboard is shown.
     */
    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }


    // 低于 API 21 的华为及 eben 设备不扣除屏幕高度
    private int getNavigationBarOffset() {
        // Returns the screen height unless it is 0, or the device is on API below 21 and has brand
        // "huawei" or a model containing "eben"; a 0 result makes the caller fall back to the root
        // view height.
        return screenHeight != 0
                && (screenHeight == 0 || Build.VERSION.SDK_INT >= 21 || !TextUtils.equals(Build.BRAND.toLowerCase(), "huawei"))
                && (Build.VERSION.SDK_INT >= 21 || !Build.MODEL.toLowerCase().contains("eben")) ? screenHeight : 0;
    }
}
