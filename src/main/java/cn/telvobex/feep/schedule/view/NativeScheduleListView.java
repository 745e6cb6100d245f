/*
 * A ListView that measures itself tall enough for all rows, so an outer scroll view scrolls it as
 * part of its own content.
 */
package cn.telvobex.feep.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动视图中的列表: 展开全部行, 由外层滚动
 */
public class NativeScheduleListView extends ListView {

    public NativeScheduleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size the spec holds, with AT_MOST, lets ListView add up the height of every
        // row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
