/*
 * Hosts a new form in the Cordova control view, loading a page path from the launching Intent
 * against the user's server address. The title bar's right-hand text sends a Check action into the
 * page. The control listener answers onSend with a Send action and, on onNewForm, moves on to
 * FormSendToDisposeActivity. Cancel and close events do nothing.
 */
package cn.telvobex.feep.form;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.bean.JSControlInfo;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.cordova.view.CordovaControlView;
import cn.telvobex.feep.form.been.FormSendToJSControlInfo;

/**
 * 新建表单
 */
public class NewFormActivity extends FormCordovaActivity {

    private CordovaControlView.CordovaControlListener controlListener = new CordovaControlView.CordovaControlListener() {
        @Override
        public void onNewForm(JSControlInfo controlInfo) {
            Logger.error("newform", "---->>>>>controlinfo");
            // Dismisses the shared loading dialog only if one is showing.
            if (LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
            }
            // Passes the form key, with the new-form request and exit types, to
            // FormSendToDisposeActivity.start before that activity is launched below.
            FormSendToDisposeActivity.start(controlInfo.getFormKeyId(), null, null, FEEnum.FormRequestType.FormRequestTypeNew, FEEnum.FormExitRequestType.FormExitRequestTypeNew, false, true, false);
            Intent Nintent = new Intent(NewFormActivity.this, FormSendToDisposeActivity.class);
            // The yqtype extra is copied to the next activity only when this activity was started
            // with it.
            if(NewFormActivity.this.getIntent().getStringExtra("yqtype")!=null){
                Nintent.putExtra("yqtype",NewFormActivity.this.getIntent().getStringExtra("yqtype"));
            }
            NewFormActivity.this.startActivity(Nintent);
        }

        @Override
        public void onCancel(JSControlInfo controlInfo) {
        }

        @Override
        public void onSend(JSControlInfo controlInfo) {
            FormSendToJSControlInfo JSControlInfo = new FormSendToJSControlInfo();
            JSControlInfo.setActionType(FEEnum.JSActionType.JSActionTypeSend);
            // A new Send action is built on each call and delivered to the page as its property
            // set.
            controlView.sendControlInfo(JSControlInfo.getProperties());
        }

        @Override
        public void onClose(JSControlInfo controlInfo) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 指定作为标题栏显示的文字
         */
        String title = getResources().getString(R.string.approval_from);
        String url = "";
        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL_DATA_KEY");
            title = getIntent().getStringExtra("TITLE_DATA_KEY");
            // Falls back to the approval-form string when the title extra is missing or empty.
            if (TextUtils.isEmpty(title))
                title = getResources().getString(R.string.approval_from);
        }
        // The URL extra is a path appended to the server address held by UserSession.
        controlView.setUrl(UserSession.getInstance().getServerAddress() + url);
        controlView.setControlListener(controlListener);
        setupTitleBar(title);
    }

    private void setupTitleBar(String title) {
        titleBar.setTitle(title);
        titleBar.setRightText(R.string.form_dispose_sendtodo);
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormSendToJSControlInfo JSControlInfo = new FormSendToJSControlInfo();
                // This sends Check, not Send; the Send action goes out only from onSend.
                JSControlInfo.setActionType(FEEnum.JSActionType.JSActionTypeCheck);
                controlView.sendControlInfo(JSControlInfo.getProperties());
            }
        });
    }
}
