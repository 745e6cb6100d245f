/*
 * Mutable holder for action bar settings: image resource IDs, visibility values, the title,
 * colors, and click listeners for the left and right images. Each setter only stores its argument
 * in the matching public field, without any checks. Because the fields are public, callers can
 * also read or write them directly.
 */
package com.lanlevio.model;

import android.view.View;

/**
 * <p>标题: 自定义actionbar配置文件</p>
 */
public class ActionBarConfig {
    /**
     * Integer settings start at -1 and keep that value until a setter stores a new one.
     */
    public int mLeftImageID = -1;
    public int mRightImageID = -1;

    /**
     * The visibility fields also start at -1, which is none of the View constants VISIBLE,
     * INVISIBLE or GONE.
     */
    public int mLeftImageVisib = -1;
    public int mRightImageVisib = -1;
    /**
     * String and int colors are stored in separate fields. setActionBarColor(String) fills only
     * this field and setActionBarColor(int) fills only mActionBarColorInt, so both can hold values
     * at the same time; the two title color fields work the same way.
     */
    public String mActionBarColor;
    public int mActionBarColorInt = -1;

    public String mTitle;
    public String mTitleColor;
    public int mTitleColorInt = -1;

    public View.OnClickListener mLeftImageClick;
    public View.OnClickListener mRightImageClick;

    public void setLeftImageID(int imageID) {
        mLeftImageID = imageID;
    }

    public void setRightImageID(int imageID) {
        mRightImageID = imageID;
    }

    /**
     * <p>参数：{@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}</p>
     */
    public void setLeftImageVisib(int visibility) {
        mLeftImageVisib = visibility;
    }

    public void setRightImageVisib(int visibility) {
        mRightImageVisib = visibility;
    }

    /**
     * <p>参数：色值 例如： #CC0033 </p>
     */
    public void setActionBarColor(String colorString) {
        mActionBarColor = colorString;
    }

    /**
     * <p>参数：色值 例如：Color.parseColor("#CC0033") </p>
     */
    public void setActionBarColor(int colorInt) {
        mActionBarColorInt = colorInt;
    }

    /**
     * <p>参数：标题</p>
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * <p>参数：色值 例如： #CC0033 </p>
     */
    public void setTitleColor(String colorString) {
        mTitleColor = colorString;
    }
    /**
     * <p>参数：色值 例如：Color.parseColor("#CC0033") </p>
     */
    public void setTitleColor(int colorInt) {
        mTitleColorInt = colorInt;
    }

    public void setLeftImageClick(View.OnClickListener leftImageClick) {
        this.mLeftImageClick = leftImageClick;
    }

    public void setRightImageClick(View.OnClickListener rightImageClick) {
        this.mRightImageClick = rightImageClick;
    }
}
