/*
 * Forwards each click to the search activity's onCancelClick, passing the clicked view; the
 * listener keeps only the activity reference.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class KnowledgeSearchBackClickListener implements View.OnClickListener {

    private final KnowledgeSearchActivity activity;

    private KnowledgeSearchBackClickListener(KnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KnowledgeSearchActivity activity) {
        return new KnowledgeSearchBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick(view);
    }
}
