/*
 * Base ListView adapter holding a list of items and at most one selected item; subclasses
 * implement getView and compare each row with selected. Neither setter notifies, so callers must
 * call notifyDataSetChanged afterwards. A null or empty list gives a count of zero, and getItem
 * then returns null.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.util.List;

public abstract class SingleSelectAdapter<T> extends BaseAdapter {

    /**
     * Null means nothing is selected, and the subclasses check for it before comparing.
     */
    protected T selected;
    protected List<T> items;

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setSelected(T selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return CommonUtils.isCollectionEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return CommonUtils.isCollectionEmpty(items) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list order changes.
        return position;
    }


    /**
     * Row holder for position rows, used by PositionAdapter and PositionFilterAdapter.
     */
    public class PositionHolder {
        public ImageView checkView;
        public TextView nameView;

        /**
         * Both views are looked up once per inflated row; subclasses keep the holder in the row's
         * tag and reuse it.
         */
        public PositionHolder(View itemView) {
            checkView = (ImageView) itemView.findViewById(R.id.ivPositionCheck);
            nameView = (TextView) itemView.findViewById(R.id.tvPositionName);
        }
    }

}
