/*
 * Title bar that inflates a fixed layout into itself and keeps references to six child views: the
 * navigation icon, left text, title, right text, right icon and bottom line. Callers drive it only
 * through methods that forward to those children. The left text, right text and right icon setters
 * also force their view visible. The hide methods set GONE. The navigation icon and the line keep
 * the layout's own visibility until a visibility method changes them.
 */
package cn.telvobex.feep.core.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.core.R;

/**
 * 标题栏: 返回按钮, 左侧文字, 标题, 右侧文字或图标, 底部分割线
 */
public class FEToolbar extends RelativeLayout {

    private final ImageView navigationView;
    private final TextView leftTextView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;
    private final View lineView;

    public FEToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout's views as children of this
        // RelativeLayout. That is why the findViewById lookups that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.core_view_toolbar, this, true);
        navigationView = (ImageView) findViewById(R.id.toolbar_navigation);
        leftTextView = (TextView) findViewById(R.id.toolbar_left_text);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        rightTextView = (TextView) findViewById(R.id.toolbar_right_text);
        rightImageView = (ImageView) findViewById(R.id.toolbar_right_icon);
        lineView = findViewById(R.id.toolbar_line);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navigationView.setOnClickListener(listener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. showNavigationIcon and hideNavigationIcon below are
     * shorthands for VISIBLE and GONE.
     */
    public void setNavigationVisibility(int visibility) {
        navigationView.setVisibility(visibility);
    }

    public void showNavigationIcon() {
        navigationView.setVisibility(VISIBLE);
    }

    public void hideNavigationIcon() {
        navigationView.setVisibility(GONE);
    }

    /**
     * Setting text also makes the view visible, so it undoes an earlier hideLeftText.
     */
    public void setLeftText(String text) {
        leftTextView.setText(text);
        leftTextView.setVisibility(VISIBLE);
    }

    public void setLeftTextClickListener(OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
    }

    public void hideLeftText() {
        leftTextView.setVisibility(GONE);
    }

    public void setRightText(int resId) {
        // Resolves the resource here so that the String overload's visibility change applies to
        // both overloads.
        setRightText(getResources().getString(resId));
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    /**
     * Reads the current text even while the view is hidden by hideRightText.
     */
    public String getRightText() {
        return rightTextView.getText().toString();
    }

    /**
     * Exposes the view itself for changes that no setter here covers.
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void hideRightText() {
        rightTextView.setVisibility(GONE);
    }

    /**
     * Also makes the icon visible. Setting the icon does not hide the right text, so both can be
     * shown at once.
     */
    public void setRightIcon(int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    public void setRightImageClickListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
