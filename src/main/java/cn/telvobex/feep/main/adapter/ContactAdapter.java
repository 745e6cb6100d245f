/*
 * Shows a flat list of ContactItem as a RecyclerView, where an entry with a non-empty tagName
 * becomes a section header (view type 1, TagViewHolder) and any other entry becomes a contact row
 * (view type 2, ContactViewHolder). For contact rows, the icon comes from loadAvatar when both
 * photoUrl and extra are set, from a plain URL load when only photoUrl is set, and from badgeRes
 * otherwise. Tapping a row passes its item to the registered OnItemClickListener.
 */
package cn.telvobex.feep.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: addItems appends to this same list, so it must be mutable and
     * setItems must have been called first.
     */
    private List<ContactItem> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    public ContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the RecyclerView; the caller has to refresh it after replacing the list.
     */
    public void setItems(List<ContactItem> items) {
        this.items = items;
    }

    public void addItems(List<ContactItem> items) {
        // A null or empty batch returns early with no refresh.
        if (CommonUtils.isCollectionEmpty(items)) return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 and 2 are the only values getItemViewType produces; any other type gets null.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_contact_tag, parent, false);
            return new TagViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_contact, parent, false);
            return new ContactViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactItem contactItem = items.get(position);

        // Same test as getItemViewType, so the cast always matches the holder created for this
        // position.
        if (!TextUtils.isEmpty(contactItem.tagName)) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            tagViewHolder.tagNameView.setText(contactItem.tagName);
        } else {
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            if (!TextUtils.isEmpty(contactItem.photoUrl)) {
                if (TextUtils.isEmpty(contactItem.extra)) {
                    ImageLoader.load(context, contactViewHolder.contactIcon, contactItem.photoUrl);
                } else {
                    ImageLoader.loadAvatar(context, contactViewHolder.contactIcon, contactItem.photoUrl, contactItem.extra, contactItem.name);
                }
            } else {
                // badgeRes is 0 when the builder got neither a photo URL nor a badge, and that 0
                // is what gets passed here.
                ImageLoader.load(context, contactViewHolder.contactIcon, contactItem.badgeRes);
            }
            contactViewHolder.arrowIcon.setVisibility(contactItem.showArrow ? View.VISIBLE : View.GONE);
            // The two dividers are opposites: showDivider true shows splitLine16 and hides
            // splitLine. Only splitLine is null-checked, so a row layout may leave it out.
            contactViewHolder.splitLine16.setVisibility(contactItem.showDivider ? View.VISIBLE : View.GONE);
            contactViewHolder.nameView.setText(contactItem.name);

            if (contactViewHolder.splitLine != null) {
                contactViewHolder.splitLine.setVisibility(contactItem.showDivider ? View.GONE : View.VISIBLE);
            }

            if (TextUtils.isEmpty(contactItem.subName)) {
                contactViewHolder.subNameView.setVisibility(View.GONE);
            } else {
                contactViewHolder.subNameView.setVisibility(View.VISIBLE);
                contactViewHolder.subNameView.setText(contactItem.subName);
            }

            // Rebound on every bind so a recycled holder reports the item now at its position, not
            // the one it showed before.
            contactViewHolder.itemLayout.setOnClickListener(view -> onItemClicked(contactItem, view));
        }

    }

    void onItemClicked(ContactItem contactItem, View view) {
        Logger.debug("onClick");
        if (itemClickListener != null) {
            itemClickListener.onItemClick(contactItem);
        }
    }

    @Override
    public int getItemCount() {
        // Gives 0 until setItems has been called.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tagged entries map to 1 (header) and untagged entries to 2 (contact row).
        return TextUtils.isEmpty(items.get(position).tagName) ? 2 : 1;
    }

    public interface OnItemClickListener {
        void onItemClick(ContactItem contactItem);
    }
}
