/*
 * Renders popup menu rows from a list of MenuInfo. The entry at selectedIndex is highlighted with
 * its chosen image and a fixed text color. A count badge from menuNums appears only on the menu of
 * type "1001", and the num_icon_bg image only on type "1005" while the application reports
 * isKickPrompted. setSelectedIndex redraws the list, but setMenuNums does not, so a new count
 * appears on the next redraw.
 */
package cn.telvobex.feep.commonality.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.library.view.ResizeTextView;
import cn.telvobex.android.protocol.model.MenuNums;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.bean.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupAdapter extends BaseAdapter {

    private final Context context;
    private MenuNums menuNums;
    /**
     * Replaced by the constructor argument, which may be null. getCount allows for null, but
     * getItem does not.
     */
    private List<MenuInfo> menuItems = new ArrayList<>();

    private int selectedIndex = 0;//记录当前选中项

    public MenuPopupAdapter(Context context, List<MenuInfo> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return (menuItems == null || menuItems.size() == 0) ? 0 : menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置选中项
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_popupwindow_item, null);
            // The background is set only when a row is first inflated; recycled rows keep it.
            convertView.setBackgroundResource(R.drawable.menu_item_background_selected);
        }

        ResizeTextView text = (ResizeTextView) convertView.findViewById(R.id.menu_item_text);
        ImageView image = (ImageView) convertView.findViewById(R.id.menu_item_image);

        TextView badgeView = (TextView) convertView.findViewById(R.id.badge_view);

        final ImageView numIconBg = (ImageView) convertView.findViewById(R.id.num_icon_bg);

        if (menuItems != null && menuItems.size() != 0) {
            final MenuInfo menuInfo = menuItems.get(position);

            // The selected row uses the entry's chosen image and a literal color value; the others
            // use the normal image and the text_menu_text_color resource.
            if (selectedIndex == position) {
                image.setBackgroundResource(menuInfo.getChooseOnImageRes());
                text.setTextColor(-16738064);
            } else {
                image.setBackgroundResource(menuInfo.getImageRes());
                text.setTextColor(context.getResources().getColor(R.color.text_menu_text_color));
            }

            if (TextUtils.equals(menuInfo.mainMenuType, "1001")) {
                // The badge shows only when menuNums is of type "20". Counts from 1 to 99 are
                // shown as they are, anything above 99 shows "99+", and 0 or less shows "0". For
                // example, 150 becomes "99+". A non-numeric total makes Integer.valueOf throw
                // NumberFormatException.
                if (menuNums != null && menuNums.getType().equals("20")) {
                    int count = Integer.valueOf(menuNums.getTotalNums());
                    String num = count <= 99 && count > 0 ? String.valueOf(count) : (count > 99 ? String.valueOf(99) + "+" : String.valueOf(0));
                    badgeView.setText(num);
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            } else {
                badgeView.setVisibility(View.GONE);
            }
            // This cast requires the application context to be an FEApplication.
            FEApplication application = (FEApplication) context.getApplicationContext();

            if(TextUtils.equals(menuInfo.mainMenuType, "1005") && application.isKickPrompted()){
                numIconBg.setVisibility(View.VISIBLE);
            } else {
                numIconBg.setVisibility(View.GONE);
            }

            text.setText(menuInfo.getName());

            // The tag is set only when the list is non-empty; it holds the menu type of the bound
            // entry.
            convertView.setTag(menuInfo.mainMenuType);
        }
        return convertView;
    }

    public void setMenuNums(MenuNums menuNums) {
        this.menuNums = menuNums;
    }
}
