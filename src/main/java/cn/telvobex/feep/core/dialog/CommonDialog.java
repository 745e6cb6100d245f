/*
 * Builds an AlertDialog around one inflated layout holding a title, a text or list body, and up to
 * three buttons. Builder collects the settings, and build() passes the builder to the private
 * constructor, which fills the views and creates the dialog. The builder stays referenced
 * afterwards: the click handlers and DismissListener read its listener fields when events fire, so
 * listeners changed on the builder after build() still take effect. Each button click dismisses
 * the dialog before calling its listener.
 */
package cn.telvobex.feep.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.core.R;
import cn.telvobex.feep.core.common.util.DensityUtils;

public class CommonDialog {

    private final AlertDialog dialog;
    private View bottomBar;

    private CommonDialog(Builder builder) {
        View contentView = builder.contentView;
        // 标题区域
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        // 内容区域
        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
        // 底部按钮区域
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        TextView tvDefault = (TextView) contentView.findViewById(R.id.tvDefault);
        bottomBar = contentView.findViewById(R.id.llBottomOperateView);

        // 标题
        if (builder.titleHidden) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            // An empty or null title falls back to the default prompt title, and that fallback is
            // written back into builder.title.
            if (TextUtils.isEmpty(builder.title)) {
                builder.title = builder.context.getResources().getString(R.string.core_prompt_title);
            }
            tvTitle.setText(builder.title);
        }

        // 内容
        if (!TextUtils.isEmpty(builder.content)) {
            tvContent.setText(builder.content);
        }
        // The list replaces the text body when forceList is set or items has at least one entry;
        // for example, a zero-length items array without forceList keeps the text body.
        if (builder.forceList || (builder.items != null && builder.items.length > 0)) {
            tvContent.setVisibility(View.GONE);
            ListView listView = (ListView) contentView.findViewById(R.id.listView);
            listView.setVisibility(View.VISIBLE);
            // A supplied adapter takes precedence over items; otherwise an ArrayAdapter over items
            // is built with the simple row layout, which ArrayAdapter expects to be a TextView.
            if (builder.adapter == null) {
                builder.adapter = new ArrayAdapter<>(builder.context, R.layout.core_item_simple_list, builder.items);
            }
            if (builder.showDivider) {
                listView.setDivider(createDivider(builder.context));
            }
            listView.setAdapter(builder.adapter);
            // Item clicks do not dismiss the dialog; the listener is read from the builder at
            // click time and receives the dialog so it can close it itself.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onItemClick(CommonDialog.this.dialog, view, position);
                    }
                }
            });
        }


        // 确认按钮
        if (!TextUtils.isEmpty(builder.confirmText)) {
            showBottomBar();
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(builder.confirmText);
            // The handler is created before this.dialog is assigned, but it reads
            // CommonDialog.this.dialog only when clicked, after the constructor has finished.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here means the listener does not need to close the dialog itself.
                    CommonDialog.this.dialog.dismiss();
                    if (builder.confirmListener != null) {
                        builder.confirmListener.onClick(CommonDialog.this.dialog);
                    }
                }
            });
        }

        // 取消按钮
        if (!TextUtils.isEmpty(builder.cancelText)) {
            showBottomBar();
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(builder.cancelText);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.this.dialog.dismiss();
                    if (builder.cancelListener != null) {
                        builder.cancelListener.onClick(CommonDialog.this.dialog);
                    }
                }
            });
        }

        // 默认按钮
        if (!TextUtils.isEmpty(builder.defaultText)) {
            showBottomBar();
            tvDefault.setVisibility(View.VISIBLE);
            tvDefault.setText(builder.defaultText);
            tvDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.this.dialog.dismiss();
                    if (builder.defaultListener != null) {
                        builder.defaultListener.onClick(CommonDialog.this.dialog);
                    }
                }
            });
        }

        // 没有标题则填充一定距离
        if (builder.titleHidden) {
            int padding = DensityUtils.dp2px(10.0F);
            contentView.setPadding(padding, padding, padding, padding);
        }

        // The cancelable flag governs both the back key and touches outside the dialog; with
        // false, only the buttons or code can close it.
        this.dialog = new AlertDialog.Builder(builder.context)
                .setView(contentView)
                .setCancelable(builder.cancelable)
                .create();
        this.dialog.setCanceledOnTouchOutside(builder.cancelable);
        // A dismissal from any path, whether a button, the back key or an outside touch, is
        // forwarded to the builder's DismissCallback if one is set.
        this.dialog.setOnDismissListener(DismissListener.create(builder));

    }

    public void show() {
        // The keyboard is hidden first, and a dialog that is already showing is not shown again,
        // so repeated show() calls only hide the keyboard.
        hideKeyboard();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * The dialog's context can be a wrapper around the Activity, so the loop unwraps
     * ContextWrapper layers until it reaches an Activity or a context that is not a wrapper; if no
     * Activity is found, nothing is hidden.
     */
    private void hideKeyboard() {
        // 隐藏软键盘
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View currentFocus = activity.getCurrentFocus();
            // Only a focused view supplies the window token the keyboard is hidden from; with no
            // focus, the call is skipped.
            if (currentFocus != null) {
                InputMethodManager inputManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Called once per visible button; the check skips setting visibility that is already VISIBLE.
     */
    private void showBottomBar() {
        if (bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the settings the CommonDialog constructor reads; the listener fields are read again
     * when events fire. Its constructor inflates the content view, so each Builder owns one layout
     * instance.
     */
    public final static class Builder {
        private String title;
        private String content;
        private String confirmText;
        private ButtonClickListener confirmListener;
        private String cancelText;
        private ButtonClickListener cancelListener;
        private String defaultText;
        private ButtonClickListener defaultListener;
        private BaseAdapter adapter;
        private CharSequence[] items;
        private ItemClickListener itemClickListener;
        private boolean titleHidden;
        private boolean showDivider;
        private boolean forceList = false;
        /**
         * Dialogs can be cancelled by the back key and outside touches unless this is set to
         * false.
         */
        private boolean cancelable = true;

        private Context context;
        private View contentView;
        /**
         * Package-private so that DismissListener can read it at dismiss time.
         */
        DismissCallback dismissListener;

        public Builder(Context context) {
            this.context = context;
            this.contentView = LayoutInflater.from(context).inflate(R.layout.core_view_dialog, null);
        }

        public Builder setTitle(@StringRes int titleId) {
            this.title = context.getResources().getString(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleHidden(boolean titleHidden) {
            this.titleHidden = titleHidden;
            return this;
        }

        public Builder setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public Builder setContent(@StringRes int contentId) {
            this.content = context.getResources().getString(contentId);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * Setting items alone does not force the list; the list appears only once items has at
         * least one entry.
         */
        public Builder setItems(CharSequence[] items, ItemClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        public Builder setForceList(boolean forceList) {
            this.forceList = forceList;
            return this;
        }

        /**
         * Replaces only the listener, for use with setAdapter or forceList.
         */
        public Builder setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        /**
         * Combines setForceList and setItems in one call.
         */
        public Builder setItems(boolean forceList, CharSequence[] items, ItemClickListener listener) {
            this.forceList = forceList;
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmButton(@StringRes int textId, ButtonClickListener listener) {
            this.confirmText = context.getResources().getString(textId);
            this.confirmListener = listener;
            return this;
        }

        /**
         * A null text falls back to the default positive label, so the button still appears; an
         * empty string leaves it unconfigured.
         */
        public Builder setConfirmButton(String text, ButtonClickListener listener) {
            this.confirmText = text == null ? context.getResources().getString(R.string.core_btn_positive) : text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(@StringRes int textId, ButtonClickListener listener) {
            this.cancelText = context.getResources().getString(textId);
            this.cancelListener = listener;
            return this;
        }

        /**
         * A null text falls back to the default negative label; an empty string leaves the cancel
         * button unconfigured.
         */
        public Builder setCancelButton(String text, ButtonClickListener listener) {
            this.cancelText = text == null ? context.getResources().getString(R.string.core_btn_negative) : text;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Unlike the other buttons, a null text has no fallback here, so the default button stays
         * unconfigured.
         */
        public Builder setDefaultButton(String text, ButtonClickListener listener) {
            this.defaultText = text;
            this.defaultListener = listener;
            return this;
        }

        public Builder setDismissListener(DismissCallback listener) {
            this.dismissListener = listener;
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }

    public interface ButtonClickListener {
        void onClick(AlertDialog dialog);
    }

    public interface ItemClickListener {
        void onItemClick(AlertDialog dialog, View view, int position);
    }

    public interface DismissCallback {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Creates a 1x4 pixel white bitmap and draws a point on it with a 1dp stroke in the divider
     * gray; the ListView draws this between rows when showDivider is set.
     */
    private Drawable createDivider(Context context) {
        Bitmap bitmap = Bitmap.createBitmap(1, 4, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);// 底色纯白色

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(1.0F));
        paint.setColor(0xFFC5C4C1);// 分割线颜色

        canvas.drawPoint(1, 1, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

}
