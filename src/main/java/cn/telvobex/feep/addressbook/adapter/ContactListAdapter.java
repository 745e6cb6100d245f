/*
 * Flat contact list with no letter headings, filled page by page: addContacts extends the current
 * list, and clearContacts empties it and removes the footer. Each row shows department and
 * position together and otherwise uses the base class fields for avatar, selection check and
 * clicks.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseContactAdapter {

    public ContactListAdapter(Context context) {
        super(context);
    }

    /**
     * Appends into the existing list object, which may be the list a caller passed to setContacts;
     * a null argument makes addAll throw NullPointerException.
     */
    public void addContacts(List<ContactItem> contacts) {
        if (this.contacts == null) {
            this.contacts = new ArrayList<>();
        }
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(CommonUtils.isCollectionEmpty(this.contacts) ? View.VISIBLE : View.GONE);
        }
    }

    public void clearContacts() {
        if (contacts != null) {
            contacts.clear();
        }
        // The empty view is hidden, not shown, after clearing; only setContacts or addContacts
        // make it visible again.
        removeFooter();
        notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactHolder = (ContactViewHolder) holder;
        ContactItem contact = contacts.get(position);

        String imageUrl = imageBaseUrl + contact.imageHref;
        ImageLoader.loadAvatar(context, contactHolder.avatar, imageUrl, contact.userId, contact.name);
        contactHolder.nameView.setText(contact.name);
        // Always hidden because this list is not grouped by initial, and the shared row layout
        // contains the letter view.
        contactHolder.letterView.setVisibility(View.GONE);
        // A deptName of "Sales" and a position of "Manager" give "Sales - Manager".
        contactHolder.positionView.setText(contact.deptName + " - " + contact.position);

        contactHolder.checkView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        if (multiSelect) {
            contactHolder.checkView.setImageResource(selectedContacts.contains(contact) ? R.drawable.node_current_icon : R.drawable.no_select_check);
        }

        holder.itemView.setOnClickListener(v -> this.onItemClick(contact, position, v));
    }


    void onItemClick(ContactItem contact, int position, View v) {
        if (contactClickListener != null) {
            contactClickListener.onItemClick(contact, position);
        }
    }

}
