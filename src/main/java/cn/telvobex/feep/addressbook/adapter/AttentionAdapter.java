/*
 * Shows a flat RecyclerView list of ContactItem rows (avatar, name, position) and reports taps to
 * a ContactSelectListener. setContacts only swaps the list reference and does not notify, so
 * callers must refresh the adapter themselves or set the list before it is attached. Each bind
 * builds the avatar URL from imageBaseUrl plus the contact's imageHref and passes it to
 * ImageLoader with the user id and name.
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
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.AttentionViewHolder> {

    private Context context;
    private List<ContactItem> contacts;
    private ContactSelectListener listener;
    private String imageBaseUrl;

    public AttentionAdapter(Context context, String imageBaseUrl) {
        this.context = context;
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setContacts(List<ContactItem> contacts) {
        this.contacts = contacts;
    }

    public void setListener(ContactSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public AttentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_contact_mine_attention, parent, false);
        return new AttentionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AttentionViewHolder holder, int position) {
        ContactItem contact = contacts.get(position);
        holder.positionView.setText(contact.position);
        holder.nameView.setText(contact.name);

        // Plain concatenation with no separator, so either imageBaseUrl or imageHref must supply
        // the slash between them.
        String imageUrl = imageBaseUrl + contact.imageHref;
        ImageLoader.loadAvatar(context, holder.avatar, imageUrl, contact.userId, contact.name);
        // The lambda captures this bound contact, so a recycled holder gets a fresh listener on
        // each bind that points at its current item.
        holder.root.setOnClickListener(v -> onItemClick(contact, v));
    }

    /**
     * Taps are dropped while no listener has been set.
     */
    void onItemClick(ContactItem contact, View v) {
        if (listener != null) {
            listener.onContactSelected(contact);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows, so onBindViewHolder is not reached while
        // contacts is null.
        return CommonUtils.isCollectionEmpty(contacts) ? 0 : contacts.size();
    }

    public class AttentionViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView avatar;
        public TextView nameView;
        public TextView positionView;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvUserName);
            positionView = (TextView) itemView.findViewById(R.id.tvUserPosition);
        }
    }


    public interface ContactSelectListener {
        void onContactSelected(ContactItem item);
    }
}
