/*
 * Passes each string that VoiceInputView reports, unchanged, to
 * NewWorkPlanActivity.insertVoiceText. The listener keeps the activity it was made for and is
 * built only through create.
 */
package cn.telvobex.feep.workplan;

import cn.telvobex.android.library.view.VoiceInputView;

final class NewWorkPlanVoiceInputListener implements VoiceInputView.VoiceInputListener {
    private final NewWorkPlanActivity activity;

    private NewWorkPlanVoiceInputListener(NewWorkPlanActivity activity) {
        this.activity = activity;
    }

    public static VoiceInputView.VoiceInputListener create(NewWorkPlanActivity activity) {
        return new NewWorkPlanVoiceInputListener(activity);
    }

    @Override
    public void onVoiceInput(String s) {
        activity.insertVoiceText(s);
    }
}
