/*
 * Base class for the filter panels. onCreateView takes the subclass's view from createContentView
 * and sets the shared dismiss listener on it. applyHeight sizes a child view to three quarters of
 * screenHeight.
 */
package cn.telvobex.feep.addressbook.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 筛选面板 Fragment 的基类，点击内容区域时关闭面板
 */

public abstract class HalfHeightFragment extends Fragment {

    protected int screenHeight;

    /**
     * Read by applyHeight, so set it before the view is created. For example, 1920 makes the list
     * 1440 pixels tall, while the default of 0 makes it 0.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        contentView.setOnClickListener(DismissClickListener.getInstance());
        return contentView;
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public void applyHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.75f);
        view.setLayoutParams(layoutParams);
    }
}
