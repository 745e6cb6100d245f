/*
 * Routes ListView item clicks to the given ItemClickHandler's onFilterItemClick with the same
 * arguments. This lets one handler tell these clicks apart from those SelectItemClickListener
 * sends to onSelectItemClick.
 */
package cn.telvobex.feep.addressbook.view;

import android.view.View;
import android.widget.AdapterView;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {

    private final ItemClickHandler source;

    private FilterItemClickListener(ItemClickHandler source) {
        this.source = source;
    }

    public static AdapterView.OnItemClickListener create(ItemClickHandler source) {
        return new FilterItemClickListener(source);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        source.onFilterItemClick(parent, view, position, id);
    }
}
