/*
 * A row layout that inflates its own children, takes its label from the android:text attribute in
 * XML, and lets callers read and write the value text on the right.
 */
package cn.telvobex.feep.schedule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;

/**
 * 新建日程的一行: 左边为名称 (android:text), 右边为所选的值
 */
public class SchedulePreferenceView extends LinearLayout {
    private final TextView valueText;

    public SchedulePreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_schedule_preference, this, true);
        // The attribute array has one entry, so the text is at index 0; the TypedArray is recycled
        // once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.tvPreferenceName)).setText(a.getText(0));
        a.recycle();
        valueText = (TextView) findViewById(R.id.tvPreferenceValue);
    }

    /**
     * This overload takes a string resource id.
     */
    public void setScheduleText(int resId) {
        valueText.setText(resId);
    }

    public void setScheduleText(String text) {
        valueText.setText(text);
    }

    public String getScheduleText() {
        return valueText.getText().toString();
    }
}
