/*
 * Receives text from VoiceInputView and hands the string to the activity's insertVoiceText, with
 * no filtering or null check here.
 */
package cn.telvobex.feep.particular;

import cn.telvobex.android.library.view.VoiceInputView;

final class ParticularVoiceInputListener implements VoiceInputView.VoiceInputListener {
    private final ParticularActivity activity;

    private ParticularVoiceInputListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static VoiceInputView.VoiceInputListener create(ParticularActivity activity) {
        return new ParticularVoiceInputListener(activity);
    }

    @Override
    public void onVoiceInput(String str) {
        activity.insertVoiceText(str);
    }
}
