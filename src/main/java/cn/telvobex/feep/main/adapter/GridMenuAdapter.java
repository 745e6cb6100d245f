/*
 * Backs a drag-sortable grid of ExtendModuleMenuInfo cells. A title equal to the string "null"
 * marks a placeholder cell, which gets no icon or text and is disabled. The drag framework calls
 * reorderItems to move an entry, setHideItem to leave one slot invisible while dragging, and
 * setIsShowDelete to dim every icon; the last two trigger a redraw.
 */
package cn.telvobex.feep.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import com.drag.framework.DragGridBaseAdapter;

import java.util.Collections;
import java.util.List;

public class GridMenuAdapter extends BaseAdapter implements DragGridBaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Static, so one list is shared by every instance and each constructor replaces it with its
     * own items.
     */
    public static List<ExtendModuleMenuInfo> menuItems;
    /**
     * -1 means no cell is hidden.
     */
    private int hiddenPosition = -1;
    private boolean isShowDelete;
    private Context context;

    public GridMenuAdapter(Context context, List<ExtendModuleMenuInfo> items) {
        super();
        this.menuItems = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so a cell made
        // invisible earlier never carries that state into a reused view.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.extend_module_grid_item, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.item_image);
        TextView textView = (TextView) view.findViewById(R.id.item_text);
        if (isShowDelete) {
            // Icons are dimmed to alpha 120 in delete mode and fully opaque (255) otherwise;
            // setImageAlpha exists only from API 16.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                iconView.setImageAlpha(120);
            else
                iconView.setAlpha(120);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                iconView.setImageAlpha(255);
            else
                iconView.setAlpha(255);
        }
        ExtendModuleMenuInfo item = menuItems.get(position);
        // Placeholder cells, titled "null", keep the layout's empty icon and text.
        if (!item.getTitle().equals("null")) {
            loadIcon(item, iconView);
            textView.setText(item.getTitle());
        }
        if (position == hiddenPosition)
            view.setVisibility(View.INVISIBLE);

        return view;
    }

    private void loadIcon(ExtendModuleMenuInfo item, ImageView iconView) {
        if (TextUtils.isEmpty(item.getIconUrl())) {
            iconView.setImageResource(item.getIconResId());
        } else {
            // Remote icons are loaded with iconfont_wutumoshi passed as the fallback drawable.
            ImageLoader.load(context, iconView, item.getIconUrl(), R.drawable.iconfont_wutumoshi);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !menuItems.get(position).getTitle().equals("null");
    }

    /**
     * Walks the entry along by adjacent swaps. Example: on [A,B,C,D], moving 1 to 3 does swap(1,2)
     * giving [A,C,B,D], then swap(2,3) giving [A,C,D,B], then set(3,B). No redraw happens here.
     */
    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        ExtendModuleMenuInfo temp = menuItems.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(menuItems, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(menuItems, i, i - 1);
            }
        }
        menuItems.set(newPosition, temp);
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.hiddenPosition = hidePosition;
        notifyDataSetChanged();
    }

    @Override
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

}
