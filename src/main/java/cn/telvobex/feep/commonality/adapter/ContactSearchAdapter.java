/*
 * Binds contact search results to inflated rows. Each row shows an avatar, name, position, phone
 * number and a dial button for person entries. Child views are cached in a SearchViewHolder stored
 * as the row's tag. Every bind first resets those views so a recycled row keeps nothing from its
 * previous entry. refreshListData swaps in the new list, updates the optional empty view and
 * notifies the list. Entries of non-person types, or with a null AddressBookItem, stay blank apart
 * from the bottom text.
 */
package cn.telvobex.feep.commonality.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.library.view.addressbooklistview.adapter.AddressBookBaseAdapter;
import cn.telvobex.android.library.view.addressbooklistview.been.AddressBookListItem;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result rows. refreshListData stores the caller's list reference as it is, and may store
 * null.
 */
public class ContactSearchAdapter extends AddressBookBaseAdapter {
    /**
     * May become null after refreshListData. getCount allows for this, but getListItem expects a
     * non-null list.
     */
    private List<AddressBookListItem> items = new ArrayList<AddressBookListItem>();
    private final Context context;
    /**
     * Only read by updateEmptyView, which does nothing while this is null.
     */
    private View emptyView;

    @Override
    public AddressBookListItem getListItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    public ContactSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SearchViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root parameters are not applied from a
            // parent here.
            convertView = inflater.inflate(R.layout.thecontact_search_listitem,
                    null);
            holder = new SearchViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.the_contact_search_item_icon);
            holder.iconText = (TextView) convertView.findViewById(R.id.the_contact_item_icon_tv);
            holder.phoneText = (TextView) convertView
                    .findViewById(R.id.address_list_item_phone);
            holder.positionText = (TextView) convertView
                    .findViewById(R.id.address_list_item_position);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.address_list_item_name);
            holder.callButton = (ImageView) convertView
                    .findViewById(R.id.address_list_item_callbnt);
            holder.bottomText = (TextView) convertView
                    .findViewById(R.id.address_list_item_bottom);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        // Reapplied on every bind, whether the row is new or recycled.
        convertView.setBackgroundResource(R.drawable.listview_item_bg);

        // With a null or empty list the row is returned as inflated or recycled, without any reset
        // or binding.
        if (this.items != null && this.items.size() != 0) {
            AddressBookItem item = this.items.get(position).getAddressBookItem();

            // Clear what a previous binding of this row may have left behind.
            holder.avatarView.setImageDrawable(null);
            holder.nameText.setText("");
            holder.positionText.setText("");
            holder.phoneText.setText("");
            holder.phoneText.setVisibility(View.GONE);
            holder.callButton.setVisibility(View.INVISIBLE);
            holder.callButton.setOnTouchListener(null);
            holder.callButton.setOnClickListener(null);

            // A null item leaves the row in its reset state; only the bottom text visibility is
            // set further down.
            if (item != null) {
                FEEnum.AddressBookItemType type = item.getType();
                holder.imageHref = item.getImageHref();

                // Only person entries get content; every other type keeps the blank state set
                // above.
                if (FEEnum.AddressBookItemType.AddressBookItemTypePerson.equals(type)) {
                    //加载头像
                    String id = item.getId();
                    String name = item.getName();
                    String serverUrl = UserSession.getInstance().getServerAddress();
                    // The avatar URL is the session's server address followed by the item's image
                    // href, and the id and name are passed along with it.
                    ImageLoader.loadAvatar(context, holder.avatarView, serverUrl + item.getImageHref(), id, name);
                    holder.iconText.setText("");

                    holder.nameText.setText(name);
                    // Nothing in this method hides positionText, so this only restores visibility
                    // it may have lost elsewhere.
                    holder.positionText.setVisibility(View.VISIBLE);
                    holder.positionText.setText(item.getPosition());
                    final String tel = item.getTel();
                    // The phone text and the call button appear only for a non-empty number; this
                    // else repeats the hidden state from the reset.
                    if (!TextUtils.isEmpty(tel)) {
                        holder.phoneText.setVisibility(View.VISIBLE);
                        holder.phoneText.setText(tel);

                        holder.callButton.setVisibility(View.VISIBLE);
                        holder.callButton
                                .setImageResource(R.drawable.address_detail_import_system_phone_iocn);
                        // A color of 0 gives a transparent background, the button's idle look used
                        // again by the touch listener.
                        holder.callButton.setBackgroundColor(0);

                    } else {
                        holder.phoneText.setVisibility(View.GONE);
                        holder.callButton.setVisibility(View.INVISIBLE);
                    }

                    // On ACTION_DOWN the button shows the selected background; any other action
                    // (move, up, cancel) makes it transparent again. Returning false leaves the
                    // event unconsumed, so the click listener still fires.
                    holder.callButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            ImageView view = (ImageView) v;
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                view.setBackgroundResource(R.drawable.address_bnt_background_selected);

                            } else {
                                view.setBackgroundColor(0);
                            }
                            return false;
                        }
                    });
                    holder.callButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call. For example, tel "12345" becomes
                                    // the URI "tel:12345". The listener is set even for an empty
                                    // number, but the button is then invisible.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:"+tel);
                                    intent.setData(data);
                                    context.startActivity(intent);
                                }
                            });
                }
            }

            // The bottom text is hidden when there is exactly one result and shown for two or
            // more.
            if (this.items.size() == 1) {
                holder.bottomText.setVisibility(View.GONE);
            } else {
                holder.bottomText.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    class SearchViewHolder {
        ImageView avatarView;
        TextView iconText;
        TextView nameText;
        TextView phoneText;
        TextView positionText;
        TextView bottomText;
        ImageView callButton;
        String imageHref;
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // The empty view is shown for both a null list and an empty one.
            if (items == null || items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshListData(ArrayList<AddressBookListItem> annotationList) {
        // Stored before updateEmptyView so the empty view reflects the new list.
        this.items = annotationList;
        updateEmptyView();
        notifyDataSetChanged();
    }

}
