/*
 * Passes a contact chosen in an AttentionAdapter list to MineAttentionActivity.openDetail. Each
 * instance holds one activity reference and is made only through create, because the constructor
 * is private.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.adapter.AttentionAdapter;
import cn.telvobex.feep.core.api.model.ContactItem;

final class AttentionClickFactory implements AttentionAdapter.ContactSelectListener {

    private final MineAttentionActivity activity;

    private AttentionClickFactory(MineAttentionActivity activity) {
        this.activity = activity;
    }

    public static AttentionAdapter.ContactSelectListener create(MineAttentionActivity activity) {
        return new AttentionClickFactory(activity);

    }

    @Override
    public void onContactSelected(final ContactItem contact) {

        activity.openDetail(contact);
    }
}
