// Stands in for the iFlytek speech SDK (not served): it records and recognises nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) initListener.onInit(0);
        return recognizer;
    }

    /**
     * Reports the start of speech; no result ever follows.
     */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    /**
     * Ends the session as the SDK does when it heard nothing: end of speech, then error 10118
     * (no speech).
     */
    public void stopListening() {
        RecognizerListener l = listener;
        listener = null;
        if (l != null) {
            l.onEndOfSpeech();
            l.onError(new SpeechError(10118));
        }
    }

    public void cancel() {
        listener = null;
    }
}
