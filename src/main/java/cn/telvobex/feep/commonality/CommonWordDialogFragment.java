/*
 * Dialog for adding or editing one common phrase, shown with no title. The dialog can be closed
 * only through its confirm and cancel buttons. The factory splits an optional "original<>current"
 * string into the two text fields, and those fields are kept across recreation through the
 * saved-state bundle. On confirm, the trimmed input is checked and then handed to the hosting
 * CommonWordsActivity as a new word or as an edit of the original text.
 */
package cn.telvobex.feep.commonality;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.ToastUtils;

/**
 * 添加|编辑常用语dialog
 */
public class CommonWordDialogFragment extends DialogFragment {
    private String originalText;
    private String text;

    /**
     * For "abc<>abd", originalText becomes "abc" and the edit text "abd"; any segments after the
     * second are ignored. Without "<>", the whole string is the edit text and originalText stays
     * null.
     */
    public static CommonWordDialogFragment newInstance(String text) {
        CommonWordDialogFragment fragment = new CommonWordDialogFragment();
        fragment.setText(text);
        if (text != null && text.contains("<>")) {
            String[] strings = text.split("<>");
            fragment.setOriginalText(strings[0]);
            fragment.setText(strings[1]);
        }
        // With cancelable off, neither back nor a touch outside closes the dialog, so only the
        // confirm and cancel buttons can dismiss it.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores both fields after the fragment is recreated, since fields set through the
        // factory are not kept across a rebuild.
        if (savedInstanceState != null) {
            originalText = savedInstanceState.getString("originalText");
            text = savedInstanceState.getString("text");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("originalText", originalText);
        outState.putString("text", text);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view exists, so this runs
        // ahead of inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.view_common_word_dialog, container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final EditText editText = (EditText) view.findViewById(R.id.editText);

        // An empty or null text means add mode, which gets the add title; any other text gets the
        // edit title.
        tvTitle.setText(TextUtils.isEmpty(text) ? "新增常用语" : "编辑常用语");
        if (editText != null) {
            editText.setText(text);
            // Puts the cursor at the end of the prefilled text, or at 0 when there is none.
            editText.setSelection(text == null ? 0 : text.length());
        }
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty input shows a toast and closes, an unchanged input
                // closes silently, and input longer than 120 characters shows a toast but keeps
                // the dialog open for correction.
                String editTextString = editText.getText().toString().trim();
                if (TextUtils.isEmpty(editTextString)) {
                    ToastUtils.showToast(getResources().getString(R.string.lbl_text_common_not_empty));
                    dismiss();
                    return;
                }
                if (TextUtils.equals(editTextString, text)) {
                    dismiss();
                    return;
                }
                if (editTextString.length() > 120) {
                    ToastUtils.showToast(getResources().getString(R.string.lbl_text_common_length));
                    return;
                }

                // Nothing is saved, and the dialog stays open, unless the host is
                // CommonWordsActivity. In edit mode editWord receives originalText, which is null
                // when the factory string had no "<>".
                if (getActivity() instanceof CommonWordsActivity) {
                    if (TextUtils.isEmpty(text)) {
                        ((CommonWordsActivity) getActivity()).addWord(editTextString);
                    } else {
                        ((CommonWordsActivity) getActivity()).editWord(editTextString, originalText);
                    }
                    dismiss();
                }
            }
        });

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
