/*
 * Adapts CommonDialog's item-click callback to the activity. Each tap passes the stored
 * AttachmentAdapter, the dialog, the tapped row view and its position to
 * onAttachmentMenuItemClick.
 */
package cn.telvobex.feep.particular;

import android.app.AlertDialog;
import android.view.View;

import cn.telvobex.feep.collaboration.adapter.AttachmentAdapter;
import cn.telvobex.feep.core.dialog.CommonDialog;

final class ParticularDialogClickListener implements CommonDialog.ItemClickListener {
    private final ParticularActivity activity;
    /**
     * Fixed per listener, so every tap in a dialog is reported with the adapter given at creation.
     */
    private final AttachmentAdapter dialogHandler;

    private ParticularDialogClickListener(ParticularActivity activity, AttachmentAdapter dialogHandler) {
        this.activity = activity;
        this.dialogHandler = dialogHandler;
    }

    public static CommonDialog.ItemClickListener create(ParticularActivity activity, AttachmentAdapter dialogHandler) {
        return new ParticularDialogClickListener(activity, dialogHandler);
    }

    @Override
    public void onItemClick(AlertDialog dialog, View itemView, int position) {
        activity.onAttachmentMenuItemClick(dialogHandler, dialog, itemView, position);
    }
}
