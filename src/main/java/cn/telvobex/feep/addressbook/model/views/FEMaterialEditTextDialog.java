/*
 * Wraps an AlertDialog around a layout with a text field and an optional check box. Builder
 * collects the hint, button texts, listeners and check-box visibility, and build() creates the
 * whole dialog at once, so the layout is inflated before show() is called. Both buttons read the
 * trimmed text and the check-box state at click time. The positive button reports only non-empty
 * text; the negative one reports whatever is there.
 */
package cn.telvobex.feep.addressbook.model.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.telvobex.feep.R;

/**
 * 输入框对话框 (新建/重命名): 确定时把输入的名称和"生成压缩包"勾选交给监听
 */
public class FEMaterialEditTextDialog {

    /**
     * Receives the dialog itself, the trimmed input, and whether the check box is ticked, even
     * when the box is hidden.
     */
    public interface OnClickListener {
        void onClick(FEMaterialEditTextDialog dialog, String text, boolean checked);
    }

    private final AlertDialog dialog;
    private final EditText editText;
    private final CheckBox checkBox;

    private FEMaterialEditTextDialog(Builder builder) {
        Context context = builder.context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_material_edit_text, null);
        editText = view.findViewById(R.id.etDialogInput);
        editText.setHint(builder.hint);
        checkBox = view.findViewById(R.id.cbDialogCheck);
        // A hidden check box is GONE, so it takes no space, but its checked state is still passed
        // to listeners.
        checkBox.setVisibility(builder.showCheckBox ? View.VISIBLE : View.GONE);
        // AlertDialog closes itself after any button click, so a positive click with empty text
        // closes the dialog without calling the listener.
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(builder.positiveText == null ? context.getString(R.string.core_btn_positive) : builder.positiveText,
                        (d, which) -> notify(builder.positiveListener))
                .setNegativeButton(builder.negativeText == null ? context.getString(R.string.core_btn_negative) : builder.negativeText,
                        (d, which) -> {
                            if (builder.negativeListener != null) {
                                builder.negativeListener.onClick(this, editText.getText().toString().trim(), checkBox.isChecked());
                            }
                        })
                .create();
    }

    /**
     * Example: input "  report " reaches the listener as "report"; input of only spaces trims to
     * empty and is dropped.
     */
    private void notify(OnClickListener listener) {
        String text = editText.getText().toString().trim();
        // 空名称不提交
        if (listener != null && !TextUtils.isEmpty(text)) {
            listener.onClick(this, text, checkBox.isChecked());
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Only the context is required. Unset button texts fall back to the default string resources,
     * and an unset listener makes that button only close the dialog.
     */
    public static class Builder {
        private final Context context;
        private String hint;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;
        private boolean showCheckBox;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /** text 为 null 时用默认的"确定" */
        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setShowCheckBox(boolean showCheckBox) {
            this.showCheckBox = showCheckBox;
            return this;
        }

        public FEMaterialEditTextDialog build() {
            return new FEMaterialEditTextDialog(this);
        }
    }
}
