/*
 * Implements the VoiceInputView listener by handing each recognized result string to
 * FormInputIdeaActivity.insertRecognizedText.
 */
package cn.telvobex.feep.form;

import cn.telvobex.android.library.view.VoiceInputView;

final class FormInputIdeaVoiceListener implements VoiceInputView.VoiceInputListener {
    private final FormInputIdeaActivity activity;

    private FormInputIdeaVoiceListener(FormInputIdeaActivity activity) {
        this.activity = activity;
    }

    public static VoiceInputView.VoiceInputListener create(FormInputIdeaActivity activity) {
        return new FormInputIdeaVoiceListener(activity);
    }

    @Override
    public void onVoiceInput(String result) {
        // The result string is forwarded as received, with no null or empty check here.
        activity.insertRecognizedText(result);
    }
}
