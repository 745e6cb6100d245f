/*
 * Shared state and row layout for contact lists built on HeaderFooterRecyclerAdapter: the
 * displayed contacts, a selection list, multi-select mode, a click listener and an optional
 * empty-state view. Subclasses implement bindDataViewHolder and read these protected fields
 * directly, while this class inflates every data row from item_address_book_contact into a
 * ContactViewHolder. Selection is tracked by list membership, so contains and remove depend on
 * ContactItem equality. The server address from UserSession is read once, at construction, and
 * serves as the avatar URL prefix.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContactAdapter extends HeaderFooterRecyclerAdapter {

    /**
     * Kept by reference: setContacts stores the caller's list, so later changes to that list
     * change what is shown.
     */
    protected List<ContactItem> contacts;
    /**
     * Null until setSelectedContacts or addSelectedContacts runs; toggleSelect and subclass
     * binding in multi-select mode dereference it, so one of those must be called first.
     */
    protected List<ContactItem> selectedContacts;

    protected String imageBaseUrl;
    protected Context context;
    protected boolean multiSelect;
    protected cn.telvobex.feep.addressbook.adapter.OnItemClickListener contactClickListener;
    protected View emptyView;

    public BaseContactAdapter(Context context) {
        this.context = context;
        this.imageBaseUrl = UserSession.getInstance().getServerAddress();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Notifies first, then shows the empty view for a null or empty list and hides it otherwise.
     */
    public void setContacts(List<ContactItem> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(CommonUtils.isCollectionEmpty(this.contacts) ? View.VISIBLE : View.GONE);
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Flips membership: a selected contact is removed, any other is added. Only the given position
     * is redrawn, so it must be the adapter position of that contact.
     */
    public void toggleSelect(ContactItem contact, int position) {
        if (selectedContacts.contains(contact)) {
            selectedContacts.remove(contact);
        } else {
            selectedContacts.add(contact);
        }
        notifyItemChanged(position);
    }

    /**
     * A null or empty argument is replaced by a new ArrayList, so selectedContacts is non-null
     * afterwards. A non-empty list is kept by reference, and later toggles change the caller's
     * list.
     */
    public void setSelectedContacts(List<ContactItem> selectedContacts) {
        this.selectedContacts = selectedContacts;
        if (CommonUtils.isCollectionEmpty(this.selectedContacts)) {
            this.selectedContacts = new ArrayList<>();
        }
    }

    /**
     * Merges without duplicates: with selected [A] and input [A, B], the result is [A, B]. An
     * empty or null current selection is first replaced by a new list, even when the input is
     * empty. Does not notify.
     */
    public void addSelectedContacts(List<ContactItem> contacts) {
        if (CommonUtils.isCollectionEmpty(selectedContacts)) {
            selectedContacts = new ArrayList<>();
        }
        if (CommonUtils.isCollectionEmpty(contacts)) return;
        for (ContactItem item : contacts) {
            if (!selectedContacts.contains(item)) {
                selectedContacts.add(item);
            }
        }
    }

    /**
     * Returns the live list, not a copy; it is null before any selection setter has run.
     */
    public List<ContactItem> getSelectedContacts() {
        return selectedContacts;
    }

    public int getSelectedCount() {
        return CommonUtils.isCollectionEmpty(selectedContacts) ? 0 : selectedContacts.size();
    }

    public void setOnItemClickListener(cn.telvobex.feep.addressbook.adapter.OnItemClickListener itemClickListener) {
        this.contactClickListener = itemClickListener;
    }

    /**
     * Zero for a null or empty list.
     */
    @Override
    public int getDataCount() {
        return CommonUtils.isCollectionEmpty(contacts) ? 0 : contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address_book_contact, parent, false);
        return new ContactViewHolder(view);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView letterView;
        public TextView nameView;
        public TextView positionView;
        public ImageView checkView;

        public ContactViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            letterView = (TextView) itemView.findViewById(R.id.tvLetter);
            nameView = (TextView) itemView.findViewById(R.id.tvUserName);
            positionView = (TextView) itemView.findViewById(R.id.tvUserPosition);
            checkView = (ImageView) itemView.findViewById(R.id.ivContactCheck);
        }
    }
}
