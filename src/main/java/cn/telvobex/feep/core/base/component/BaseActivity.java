/*
 * Base screen that colors the status bar in onCreate. When a layout id is set as content, it sets
 * up an FEToolbar found under R.id.toolBar and then runs the bind hooks in order.
 */
package cn.telvobex.feep.core.base.component;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.telvobex.feep.core.R;
import cn.telvobex.feep.core.base.views.FEToolbar;

/**
 * 页面基类: setContentView 之后依次调用 toolBar, bindView, bindData, bindListener
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from Lollipop on; subclasses that return true from
        // optionStatusBar keep their own color.
        if (!optionStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusBarColor());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload runs the hooks; setting a View as content skips them.
        super.setContentView(layoutResID);
        initToolbar();
        bindView();
        bindData();
        bindListener();
    }

    private void initToolbar() {
        View view = findViewById(R.id.toolBar);
        // Screens without that id, or with another view type there, get no toolbar setup, and
        // toolBar is not called.
        if (view instanceof FEToolbar) {
            FEToolbar toolbar = (FEToolbar) view;
            toolbar.setNavigationOnClickListener(ToolbarClickListener.create(this));
            toolBar(toolbar);
        }
    }

    /** 标题栏返回按钮 */
    void onNavigationClick(View view) {
        onBackPressed();
    }

    /** 设置标题栏 */
    protected void toolBar(FEToolbar toolbar) {
    }

    /** 子类自行设置状态栏时返回 true */
    protected boolean optionStatusBar() {
        return false;
    }

    /** 状态栏颜色 */
    protected int statusBarColor() {
        return getResources().getColor(R.color.core_status_bar);
    }

    /** 侧滑返回时调用 */
    protected void onSwipeOpened() {
    }

    public void bindView() {
    }

    public void bindData() {
    }

    public void bindListener() {
    }
}
