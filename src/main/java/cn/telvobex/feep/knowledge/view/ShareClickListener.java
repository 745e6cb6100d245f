package cn.telvobex.feep.knowledge.view;

import android.view.View;

/**
 * Bound to the rename layout. Clicks rename the first selected folder for the current user.
 */
final class ShareClickListener implements View.OnClickListener {
    private final KnowledgeListFragment fragment;

    private ShareClickListener(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(KnowledgeListFragment fragment) {
        return new ShareClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onRenameClick(v);
    }
}
