/*
 * Bottom-menu click listener for the delete entry; it holds the list fragment and forwards each
 * click to its onDeleteClick.
 */
package cn.telvobex.feep.knowledge.view;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    private final KnowledgeListFragment fragment;

    private DeleteClickListener(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(KnowledgeListFragment fragment) {
        return new DeleteClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onDeleteClick(v);
    }
}
