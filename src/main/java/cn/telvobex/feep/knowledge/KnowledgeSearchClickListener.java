/*
 * Forwards each click to the search activity's onClearClick with the clicked view; no state is
 * held besides the activity.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class KnowledgeSearchClickListener implements View.OnClickListener {

    private final KnowledgeSearchActivity activity;

    private KnowledgeSearchClickListener(KnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KnowledgeSearchActivity activity) {
        return new KnowledgeSearchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClearClick(view);
    }
}
