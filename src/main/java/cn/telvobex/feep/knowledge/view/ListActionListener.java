/*
 * Adapter selection listener that holds the list fragment and passes each action code and item
 * list to onListAction, which forwards them to the presenter's permission update.
 */
package cn.telvobex.feep.knowledge.view;

import cn.telvobex.feep.knowledge.adapter.FileAndFolderAdapter;

import java.util.List;

final class ListActionListener implements FileAndFolderAdapter.SelectionListener {
    private final KnowledgeListFragment fragment;

    private ListActionListener(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static FileAndFolderAdapter.SelectionListener create(KnowledgeListFragment fragment) {
        return new ListActionListener(fragment);
    }

    @Override
    public void onSelectionChanged(int action, List items) {
        fragment.onListAction(action, items);
    }
}
