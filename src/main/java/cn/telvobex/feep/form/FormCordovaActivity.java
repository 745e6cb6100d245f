/*
 * Hosts a web form in a CordovaControlView under the toolbar and asks before leaving. Both the
 * toolbar arrow and the back key open a confirm dialog, and handleDialogClick finishes the page.
 * The fields are protected so subclasses can reach the web view and the title bar.
 */
package cn.telvobex.feep.form;

import android.app.AlertDialog;
import android.os.Bundle;

import cn.telvobex.feep.R;
import cn.telvobex.feep.cordova.view.CordovaControlView;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.dialog.CommonDialog;

/**
 * 网页表单页面: 标题栏加网页 (CordovaControlView); 返回时确认放弃填写
 */
public class FormCordovaActivity extends BaseActivity {

    protected CordovaControlView controlView;
    protected FEToolbar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_cordova);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        titleBar = toolbar;
        // The arrow goes through onBackPressed, so both exits share one confirmation.
        titleBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void bindView() {
        controlView = (CordovaControlView) findViewById(R.id.cordovaControlView);
    }

    @Override
    public void onBackPressed() {
        // The cancel button has no listener, so it only closes the dialog. super.onBackPressed is
        // never called, so the back key alone never closes the page.
        new CommonDialog.Builder(this)
                .setContent(getString(R.string.form_exit_confirm))
                .setConfirmButton(null, FormCordovaDialogClickListener.create(this))
                .setCancelButton(null, null)
                .build().show();
    }

    /** 确认离开 */
    void handleDialogClick(AlertDialog dialog) {
        // Finishes directly, without asking again.
        finish();
    }
}
