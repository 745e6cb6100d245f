/*
 * Adapter that passes each click on a position list, unchanged, to the owning
 * PositionFilterFragment, which it holds for its whole lifetime.
 */
package cn.telvobex.feep.addressbook.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards position-list clicks to PositionFilterFragment.onPositionClick.
 */
final class PositionItemClickListener implements AdapterView.OnItemClickListener {
    private final PositionFilterFragment fragment;

    /**
     * The constructor is private, so instances come only from create, which returns the plain
     * OnItemClickListener type.
     */
    private PositionItemClickListener(PositionFilterFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(PositionFilterFragment fragment) {
        return new PositionItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.onPositionClick(parent, view, position, id);
    }
}
