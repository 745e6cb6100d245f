/*
 * Forwards each scroll change of the nested scroll view to one optional listener, passing only the
 * vertical positions.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 详情页的滚动区域, 把滚动位置报给 OnScrollListener
 */
public class ParticularScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onScrolled(int scrollY, int oldScrollY);
    }

    private OnScrollListener scrollListener;

    public ParticularScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical values are passed on: scrolling down from 100 to 140 reports (140,
        // 100), and the horizontal ones are dropped.
        if (scrollListener != null) {
            scrollListener.onScrolled(t, oldt);
        }
    }
}
