/*
 * Forwards a click on the preview dialog's content view to ContactPreviewDialog.onBackgroundClick,
 * which dismisses the dialog. Each dialog gets its own instance through create.
 */
package cn.telvobex.feep.addressbook.view;

import android.view.View;

final class ContactPreviewClickListener implements View.OnClickListener {

    private final ContactPreviewDialog preview;

    private ContactPreviewClickListener(ContactPreviewDialog preview) {
        this.preview = preview;
    }

    public static View.OnClickListener create(ContactPreviewDialog preview) {
        return new ContactPreviewClickListener(preview);
    }

    @Override
    public void onClick(View v) {
        preview.onBackgroundClick(v);
    }
}
