/*
 * Asks for the camera, audio and fine location permissions under code 117 and then shows the IM
 * message dialog. A grant shows the dialog through IMHelper and closes the activity at once. A
 * denial shows a permission dialog whose acknowledge button also closes it. Both paths depend on
 * onRequestPermissionsResult forwarding the results to PermissionRequest.
 */
package cn.telvobex.feep.main;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.core.premission.dialog.PermissionDialogBuilder;
import cn.telvobex.feep.utils.IMHelper;

public class TransparentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts as soon as the activity is created; no layout is set, so nothing else
        // is drawn.
        PermissionRequest.with(this)
                .permissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION})
                .rationaleMessage(getResources().getString(R.string.permission_rationale_imchat))
                .requestCode(117)
                .request();
    }

    @PermissionGranted(117)
    public void onYZXIMPermissionGrated() {
        IMHelper.showMessageDialog(this);
        // finish follows right after the dialog is shown, so the activity does not stay on the
        // back stack.
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The denied callback builds a dialog with the denial message; only the acknowledge button
        // gets a listener here, and it closes this activity.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionRequest.PermissionDeniedCallback() {
            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults, String deniedMessage) {
                new PermissionDialogBuilder(TransparentActivity.this)
                        .setTitle(TransparentActivity.this.getResources().getString(R.string.permission_title))
                        .setMessage(deniedMessage)
                        .setKnowText(TransparentActivity.this.getResources().getString(R.string.permission_text_i_know))
                        .setSettingText(TransparentActivity.this.getResources().getString(R.string.permission_text_go_setting))
                        .setKnowClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onKnowClicked(v);
                            }
                        })
                        .build().show();
            }


            void onKnowClicked(View v) {
                TransparentActivity.this.finish();
            }

        });
    }
}
