/*
 * Hands each click on a view to FormPersonChooseActivity.onPersonChooseClick, along with the
 * clicked view.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormPersonChooseClickListener implements View.OnClickListener {
    private final FormPersonChooseActivity activity;

    private FormPersonChooseClickListener(FormPersonChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only way to build one, since the constructor is private, and each call makes a
     * new instance.
     */
    public static View.OnClickListener create(FormPersonChooseActivity activity) {
        return new FormPersonChooseClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPersonChooseClick(v);
    }
}
