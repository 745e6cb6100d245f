/*
 * Turns the preview adapter's item-click callback into a call to
 * ContactPreviewDialog.onContactRemoved. It carries the adapter along so the dialog can refresh
 * it, which means each item click the adapter reports removes that contact.
 */
package cn.telvobex.feep.addressbook.view;

import cn.telvobex.feep.addressbook.adapter.OnItemClickListener;
import cn.telvobex.feep.addressbook.adapter.PreviewAdapter;
import cn.telvobex.feep.core.api.model.ContactItem;

final class ContactRemoveListener implements OnItemClickListener {

    private final ContactPreviewDialog dialog;
    private final PreviewAdapter adapter;

    private ContactRemoveListener(ContactPreviewDialog dialog, PreviewAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    public static OnItemClickListener create(ContactPreviewDialog dialog, PreviewAdapter adapter) {
        return new ContactRemoveListener(dialog, adapter);
    }

    @Override
    public void onItemClick(ContactItem contactItem, int position) {
        dialog.onContactRemoved(adapter, contactItem, position);
    }
}
