/*
 * Shows chosen contacts as avatar-and-name items, each with a delete icon. Tapping the icon
 * reports the contact and its position through OnItemClickListener. setContacts does not notify,
 * and avatar URLs are built from the server address read from UserSession plus each contact's
 * imageHref.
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
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    private Context context;
    private List<ContactItem> contacts;
    private String imageBaseUrl;
    private OnItemClickListener listener;

    public PreviewAdapter(Context context) {
        this.context = context;
        // Read once here; a later change to the session's server address does not reach this
        // adapter.
        imageBaseUrl = UserSession.getInstance().getServerAddress();
    }

    public void setContacts(List<ContactItem> contacts) {
        this.contacts = contacts;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_preview, parent, false);
        return new PreviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        ContactItem contact = contacts.get(position);

        String imageUrl = imageBaseUrl + contact.imageHref;
        ImageLoader.loadAvatar(context, holder.avatar, imageUrl, contact.userId, contact.name);
        holder.nameView.setText(contact.name);

        // Only the delete icon is clickable, not the whole row, and position is the value captured
        // at bind time.
        holder.deleteIcon.setOnClickListener(v -> onItemClick(contact, position, v));
    }

    /**
     * Ignored while no listener is set.
     */
    void onItemClick(ContactItem contact, int position, View v) {
        if (listener != null) {
            listener.onItemClick(contact, position);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero items.
        return CommonUtils.isCollectionEmpty(contacts) ? 0 : contacts.size();
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView deleteIcon;
        public TextView nameView;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            deleteIcon = (ImageView) itemView.findViewById(R.id.ivDeleteIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvUserName);
        }
    }
}
