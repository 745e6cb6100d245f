/*
 * Lists LocusPersonLists rows showing the user name, post and avatar, with a check image on the
 * selected row. selectedIndex starts at -1, so no row is checked. setSelectedIndex stores the new
 * index and redraws right away. The avatar is loaded by ImageLoader.loadAvatar from the session
 * server address followed by the person's image href, and the user id and name are passed along
 * with it. PersonViewHolder objects kept in view tags hold the looked-up child views.
 */
package cn.telvobex.feep.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.location.model.LocusPersonLists;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private List<LocusPersonLists> persons;
    private final Context context;
    /**
     * -1 matches no position, so no row shows the check image.
     */
    private int selectedIndex = -1;

    public LocationAdapter(Context context, List<LocusPersonLists> msgs) {
        this.context = context;
        persons = msgs;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int i) {
        return persons == null ? null : persons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PersonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.location_person_item, null);
            holder = new PersonViewHolder();
            holder.checkedImage =  convertView.findViewById(R.id.person_checked);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.person_icon);
            holder.userNameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.nameText = (TextView) convertView.findViewById(R.id.person_name);
            holder.postText = (TextView) convertView.findViewById(R.id.person_post);
            holder.charText = (TextView) convertView.findViewById(R.id.person_char);
            holder.charLayout = (RelativeLayout) convertView.findViewById(R.id.person_char_layout);
            convertView.setTag(holder);
        } else {
            holder = (PersonViewHolder) convertView.getTag();
        }

        // Set both ways because recycled rows may carry the check mark from another position.
        if (i == selectedIndex)
            holder.checkedImage.setVisibility(View.VISIBLE);
        else
            holder.checkedImage.setVisibility(View.GONE);

        LocusPersonLists person = persons.get(i);
        holder.nameText.setText(person.getUserName());
        holder.postText.setText(person.getUserPost());
        String userId = person.getUserId();


        // The server address is read from UserSession on every bind, not cached, so each row uses
        // the current address.
        String serverUrl = UserSession.getInstance().getServerAddress();
        ImageLoader.loadAvatar(context, holder.iconImage, serverUrl + person.getUserImageHref(),  userId, person.getUserName());
        return convertView;
    }

    /**
     * Calls notifyDataSetChanged so the check mark moves at once. Passing -1 clears the selection.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    private class PersonViewHolder {
        public ImageView iconImage;
        public TextView userNameText;
        public TextView nameText;
        public TextView postText;
        public TextView charText;
        public ImageView checkedImage;
        public RelativeLayout charLayout;
    }
}
