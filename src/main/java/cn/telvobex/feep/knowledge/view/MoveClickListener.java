/*
 * Bottom-menu click listener for the move entry; it holds the list fragment and forwards each
 * click to its onMoveClick.
 */
package cn.telvobex.feep.knowledge.view;

import android.view.View;

final class MoveClickListener implements View.OnClickListener {
    private final KnowledgeListFragment fragment;

    private MoveClickListener(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(KnowledgeListFragment fragment) {
        return new MoveClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onMoveClick(v);
    }
}
