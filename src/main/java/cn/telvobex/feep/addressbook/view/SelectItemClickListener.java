/*
 * Routes ListView item clicks to the given ItemClickHandler's onSelectItemClick with the same
 * arguments. It is the counterpart of FilterItemClickListener, which calls onFilterItemClick on
 * the same kind of handler.
 */
package cn.telvobex.feep.addressbook.view;

import android.view.View;
import android.widget.AdapterView;

final class SelectItemClickListener implements AdapterView.OnItemClickListener {

    private final ItemClickHandler source;

    private SelectItemClickListener(ItemClickHandler source) {
        this.source = source;
    }

    public static AdapterView.OnItemClickListener create(ItemClickHandler source) {
        return new SelectItemClickListener(source);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        source.onSelectItemClick(parent, view, position, id);
    }
}
