/*
 * One shared instance forwards dialog clicks to the static onDialogDismissClick on
 * LocationChooseWithSlideActivity, passing the dialog and button index through.
 */
package cn.telvobex.feep.location;

import android.content.DialogInterface;

final class SlideDialogDismissListener implements DialogInterface.OnClickListener {
    //方法内没有使用外部实例, 因此直接使用单例模式
    private static final SlideDialogDismissListener instance = new SlideDialogDismissListener();

    private SlideDialogDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocationChooseWithSlideActivity.onDialogDismissClick(dialog, which);
    }
}
