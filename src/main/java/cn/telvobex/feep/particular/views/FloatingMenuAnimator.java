/*
 * Slides a view down by a given distance over 200 ms and then hides it, or shows it and slides it
 * back to its resting place.
 */
package cn.telvobex.feep.particular.views;

import android.view.View;

/**
 * 浮动菜单滑出、滑入
 */
public class FloatingMenuAnimator {

    /** 向下滑出 distance 后隐藏 */
    public static void hide(final View view, int distance) {
        view.animate().translationY(distance).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void show(View view) {
        // Visibility is restored before animating, because a view left GONE by hide would not show
        // the slide back.
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).setDuration(200);
    }
}
