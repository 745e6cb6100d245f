package cn.telvobex.android.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.helper.SpeechResultParser;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语音输入. show() opens the dialog and starts listening; startListening() listens without it.
 * The text of one session goes to the listener once, after the recogniser's last result.
 */
public class VoiceInputView extends FrameLayout {

    public interface VoiceInputListener {
        void onVoiceInput(String text);
    }

    private final SpeechRecognizer recognizer;
    private final Dialog dialog;
    private final ImageView micView;
    private final TextView statusView;
    private final StringBuilder heard = new StringBuilder();
    private VoiceInputListener listener;

    public VoiceInputView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.library_voice_input, this, true);
        micView = (ImageView) findViewById(R.id.library_voice_mic);
        statusView = (TextView) findViewById(R.id.library_voice_status);
        // The microphone is selected while listening; a tap ends the speech or starts again.
        micView.setOnClickListener(v -> {
            if (micView.isSelected()) stopListening();
            else startListening();
        });
        recognizer = SpeechRecognizer.createRecognizer(activity, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        // Closing the dialog drops the session without a result.
        dialog.setOnDismissListener(d -> cancel());
    }

    public void setOnRecognizerDialogListener(VoiceInputListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        startListening();
    }

    public void dismiss() {
        cancel();
        dialog.dismiss();
    }

    public void startListening() {
        heard.setLength(0);
        recognizer.startListening(recognizerListener);
    }

    /**
     * Ends the recording; what was said is still recognised and delivered.
     */
    public void stopListening() {
        recognizer.stopListening();
    }

    private void cancel() {
        recognizer.cancel();
        micView.setSelected(false);
    }

    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            micView.setSelected(true);
            statusView.setText(R.string.library_voice_listening);
        }

        @Override
        public void onEndOfSpeech() {
            micView.setSelected(false);
            statusView.setText(R.string.library_voice_recognizing);
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            heard.append(SpeechResultParser.parse(result.getResultString()));
            if (!isLast) return;
            dialog.dismiss();
            if (heard.length() > 0 && listener != null) listener.onVoiceInput(heard.toString());
        }

        @Override
        public void onError(SpeechError error) {
            micView.setSelected(false);
            statusView.setText(R.string.library_voice_no_result);
        }
    };

    /**
     * Inserts text at index (a bad index, such as -1 for no cursor, means the end) and puts the
     * cursor after it.
     */
    public static void insertText(EditText editText, String text, int index) {
        if (text == null) return;
        Editable editable = editText.getText();
        if (index < 0 || index > editable.length()) index = editable.length();
        editable.insert(index, text);
        editText.setSelection(Math.min(index + text.length(), editable.length()));
    }
}
