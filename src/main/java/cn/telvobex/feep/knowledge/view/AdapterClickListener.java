/*
 * Click listener that stores an adapter and a row position fixed when it is created. When its view
 * is clicked, it passes that position and the clicked view to the adapter's onItemClick.
 */
package cn.telvobex.feep.knowledge.view;

import android.view.View;

final class AdapterClickListener implements View.OnClickListener {
    private final KnowledgeListDialog.KnowledgeAdapter adapter;
    private final int postion;

    private AdapterClickListener(KnowledgeListDialog.KnowledgeAdapter adapter, int postion) {
        this.adapter = adapter;
        this.postion = postion;
    }

    public static View.OnClickListener create(KnowledgeListDialog.KnowledgeAdapter adapter, int postion) {
        return new AdapterClickListener(adapter, postion);
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(postion, v);
    }
}
