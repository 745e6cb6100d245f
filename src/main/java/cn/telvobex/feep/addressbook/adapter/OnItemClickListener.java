/*
 * Callback for a tapped contact and the adapter position it was bound at.
 */
package cn.telvobex.feep.addressbook.adapter;

import cn.telvobex.feep.core.api.model.ContactItem;

public interface OnItemClickListener {

    void onItemClick(ContactItem contact, int position);
}
