/*
 * Builds a CommonDialog for a denied permission with up to three buttons. The cancel button has no
 * listener, the settings button opens this app's details screen, and the default button runs an
 * optional click listener. Text setters forward to CommonDialog.Builder at once, while the default
 * button is added only in build.
 */
package cn.telvobex.feep.core.premission.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import cn.telvobex.feep.core.dialog.CommonDialog;

/**
 * 权限被拒绝后的提示: 取消, 去设置 (打开应用详情), 或 "我知道了"
 */
public class PermissionDialogBuilder {

    private final Context context;
    private final CommonDialog.Builder builder;
    private String knowText;
    private View.OnClickListener knowListener;

    public PermissionDialogBuilder(Context context) {
        this.context = context;
        this.builder = new CommonDialog.Builder(context);
    }

    public PermissionDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public PermissionDialogBuilder setMessage(String message) {
        builder.setContent(message);
        return this;
    }

    public PermissionDialogBuilder setCancelText(String text) {
        builder.setCancelButton(text, null);
        return this;
    }

    public PermissionDialogBuilder setSettingText(String text) {
        builder.setConfirmButton(text, new CommonDialog.ButtonClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // The package URI built from the context's own package name selects this app's
                // settings page; no FLAG_ACTIVITY_NEW_TASK is added, so context should be an
                // Activity.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });
        return this;
    }

    public PermissionDialogBuilder setKnowText(String text) {
        this.knowText = text;
        return this;
    }

    public PermissionDialogBuilder setKnowClickListener(View.OnClickListener listener) {
        this.knowListener = listener;
        return this;
    }

    public CommonDialog build() {
        // knowText is read now, but knowListener is read at click time, so a listener set after
        // build still takes effect.
        builder.setDefaultButton(knowText, new CommonDialog.ButtonClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                if (knowListener != null) {
                    // The listener receives a null View.
                    knowListener.onClick(null);
                }
            }
        });
        return builder.build();
    }
}
