/*
 * Builds one address-book row in code: a square icon followed by a name label in a horizontal
 * LinearLayout. bindItem chooses the icon by item type, loading a person's picture from the server
 * and showing a fixed drawable for any other type.
 */
package cn.telvobex.feep.collaboration.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.image.loader.ImageLoader;

/**
 * 通讯录的一行: 头像 (人员) 或图标 (部门、公司、岗位) 与名称
 */
public class Avatar extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;

    /** @param mode 所在列表的模式 */
    public Avatar(int mode, Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 0, 24, 0);
        iconView = new ImageView(context);
        nameView = new TextView(context);
        nameView.setPadding(24, 0, 0, 0);
        // 36 dp in pixels, for example 72 px at density 2.0; the paddings of 24 are raw pixels and
        // are not scaled.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size));
        addView(nameView);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void bindItem(FEEnum.AddressBookItemType type, AddressBookItem item) {
        if (type == FEEnum.AddressBookItemType.AddressBookItemTypePerson) {
            // The picture address is the session's server address followed by the item's image
            // href; the item's id and name are passed to the loader with it.
            ImageLoader.loadAvatar(getContext(), iconView, UserSession.getInstance().getServerAddress() + item.getImageHref(),
                    item.getId(), item.getName());
        } else {
            iconView.setImageResource(R.drawable.icon_table_fe);
        }
    }
}
