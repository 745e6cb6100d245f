/*
 * Inflates a menu button and a row of action buttons that the menu button toggles between shown
 * and gone. Each action setter wires one button so that a tap first collapses the row and then
 * runs the given listener. setMenuButton instead turns the menu button into a single action,
 * replacing the toggle, and checkButtonsVisibility collapses the row from outside.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telvobex.feep.R;

/**
 * 详情页的浮动菜单: 点菜单按钮展开回复、附件、正文、嘟嘟按钮, 再点收起
 */
public class FEFloatingActionMenu extends LinearLayout {

    private final View buttonsLayout;
    private final ImageView menuButton;

    public FEFloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_floating_action_menu, this, true);
        buttonsLayout = findViewById(R.id.llFloatingButtons);
        menuButton = (ImageView) findViewById(R.id.ivFloatingMenu);
        // The menu button starts as a toggle: a visible row becomes GONE, and any other state
        // becomes VISIBLE.
        menuButton.setOnClickListener(v -> buttonsLayout.setVisibility(
                buttonsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    /** 滚动时收起展开的按钮 */
    public void checkButtonsVisibility() {
        buttonsLayout.setVisibility(GONE);
    }

    public void setReplyButton(int visibility, OnClickListener listener) {
        setButton(R.id.ivFloatingReply, visibility, listener);
    }

    public void setAttachmentButton(int visibility, OnClickListener listener) {
        setButton(R.id.ivFloatingAttachment, visibility, listener);
    }

    public void setContentButton(int visibility, OnClickListener listener) {
        setButton(R.id.ivFloatingContent, visibility, listener);
    }

    public void setDuduButton(int visibility, OnClickListener listener) {
        setButton(R.id.ivFloatingDudu, visibility, listener);
    }

    /** 只剩一个功能时, 菜单按钮直接做这个功能 */
    public void setMenuButton(int drawable, int color, int pressColor, OnClickListener listener) {
        menuButton.setImageResource(drawable);
        // color is a color resource id, which is resolved here to its value.
        menuButton.setBackgroundColor(getResources().getColor(color));
        // This replaces the toggle listener, so after this call the menu button no longer expands
        // the row.
        menuButton.setOnClickListener(listener);
        buttonsLayout.setVisibility(GONE);
    }

    private void setButton(int id, int visibility, final OnClickListener listener) {
        View button = findViewById(id);
        button.setVisibility(visibility);
        // A null listener still collapses the row, so every tap on the button has an effect.
        button.setOnClickListener(v -> {
            buttonsLayout.setVisibility(GONE);
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
