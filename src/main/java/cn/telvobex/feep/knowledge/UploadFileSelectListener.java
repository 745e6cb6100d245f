/*
 * Passes a selection made in the KnowledgeListDialog to UploadFileActivity's onItemSelected, with
 * the chosen position and name unchanged.
 */
package cn.telvobex.feep.knowledge;

import cn.telvobex.feep.knowledge.view.KnowledgeListDialog;

final class UploadFileSelectListener implements KnowledgeListDialog.ItemSelectListener {

    private final UploadFileActivity activity;

    private UploadFileSelectListener(UploadFileActivity activity) {
        this.activity = activity;
    }

    public static KnowledgeListDialog.ItemSelectListener create(UploadFileActivity activity) {
        return new UploadFileSelectListener(activity);
    }

    @Override
    public void onItemSelected(int position, String name) {
        // Neither argument is checked here, so an empty or null name reaches the activity as is.
        activity.onItemSelected(position, name);
    }
}
