package cn.telvobex.feep.more;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

/**
 * Hands the clicked dialog to SettingActivity.logout. create is the only way to build one.
 */
final class SettingDialogClickListener implements CommonDialog.ButtonClickListener {
    private final SettingActivity activity;

    private SettingDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.ButtonClickListener create(SettingActivity activity) {
        return new SettingDialogClickListener(activity);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        activity.logout(dialog);
    }
}
