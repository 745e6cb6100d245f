/*
 * Fills each row of item_organization_person from the list given to setPersons, loading the avatar
 * from the server address plus imageHref.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.List;

/**
 * 组织架构中一个部门的人员；当前用户的姓名用强调色。
 */
public class PersonAdapter extends BaseAdapter {
    private final String userId;
    /**
     * Held by reference, not copied; null until setPersons.
     */
    private List<ContactItem> persons;

    public PersonAdapter(String userId) {
        this.userId = userId;
    }

    public void setPersons(List<ContactItem> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as empty, so the list shows no rows before setPersons.
        return CommonUtils.isCollectionEmpty(persons) ? 0 : persons.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but child views are looked up again on every bind since no
        // holder is kept.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_organization_person, null);
        }
        ContactItem person = persons.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.tvUserName);
        nameView.setText(person.name);
        // TextUtils.equals is null-safe, so a person without a userId is highlighted only when the
        // adapter's userId is also null.
        nameView.setTextColor(parent.getResources().getColor(TextUtils.equals(userId, person.userId)
                ? R.color.defaultColorAccent : R.color.text_bright_color));
        ((TextView) convertView.findViewById(R.id.tvUserPosition)).setText(person.position);
        ImageLoader.loadAvatar(parent.getContext(), (ImageView) convertView.findViewById(R.id.ivUserIcon),
                UserSession.getInstance().getServerAddress() + person.imageHref, person.userId, person.name);
        return convertView;
    }
}
