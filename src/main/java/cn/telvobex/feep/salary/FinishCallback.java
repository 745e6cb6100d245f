/*
 * LoadingDialog callback that finishes the BaseSalaryActivity when the loading dialog is
 * cancelled, so cancelling the loading dialog also closes the screen.
 */
package cn.telvobex.feep.salary;

import cn.telvobex.feep.core.dialog.LoadingDialog.Callback;

final class FinishCallback
        implements Callback {

    private final BaseSalaryActivity activity;

    private FinishCallback(BaseSalaryActivity activity) {
        this.activity = activity;
    }

    public static Callback create(BaseSalaryActivity activity) {
        return new FinishCallback(activity);
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
