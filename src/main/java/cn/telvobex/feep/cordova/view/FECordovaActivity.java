/*
 * Hosts a Cordova web page described by a CordovaShowInfo, which is decoded from the JSON
 * cordova_show_info extra. onCreate styles the status bar, parses the extra and calls init() to
 * build the Cordova container. It then inserts a colored spacer view first and appends a
 * CordovaButton toolbar last, before loading the URL that CordovaUrlBuilder builds from the show
 * info. One shared listener maps the toolbar's four buttons to the web view's back, forward and
 * reload, or closes the screen. Cordova's spinner callbacks drive a single LoadingDialog, and
 * showInfo.type names the analytics page.
 */
package cn.telvobex.feep.cordova.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.view.CordovaButton;
import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.cordova.utils.CordovaUrlBuilder;
import cn.telvobex.feep.core.common.FEStatusBar;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.SoftKeyboardAdjuster;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.core.network.NetworkManager;

import org.apache.cordova.CordovaActivity;

public class FECordovaActivity extends CordovaActivity {

    private CordovaButton cordovaButton;
    private CordovaShowInfo showInfo;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        setupStatusBar();

        // The urlBuilder field is declared further down; it must be set here, before buildUrl is
        // called below.
        urlBuilder = CordovaUrlBuilder.getInstance();

        Intent intent = getIntent();
        if (intent != null) {
            String cordova_show_info = intent.getStringExtra("cordova_show_info");
            // An absent or empty extra leaves showInfo null; that null is passed to buildUrl as
            // is, and it turns off analytics reporting in onResume and onPause.
            if (!TextUtils.isEmpty(cordova_show_info)) {
                showInfo = JsonParser.getInstance().fromJson(cordova_show_info, CordovaShowInfo.class);
            }
        }

        // Cordova's init() sets up the web view and its container, so it must run before root and
        // appView are used below.
        init();

        // 添加一个空View用于显示StatusBar
        View statusBar = new View(this);
        statusBar.setBackgroundColor(getResources().getColor(R.color.home_title_color));
        ViewGroup.LayoutParams activityParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (this.getResources().getDimension(R.dimen.main_status_bar_height)));
        statusBar.setLayoutParams(activityParams);
        // Index 0 puts the spacer above the web view, with the main_status_bar_height dimension as
        // its height, so page content clears the status bar area that setupStatusBar may draw
        // over.
        root.addView(statusBar, 0);

        cordovaButton = new CordovaButton(this);
        // Listeners are bound before the toolbar joins the layout; bindButtons does nothing if
        // cordovaButton is null.
        bindButtons();

        root.addView(cordovaButton);

        String url = urlBuilder.buildUrl(showInfo);
        Logger.info("load url:" + url);
        // An empty URL leaves the web view blank instead of loading anything.
        if (!TextUtils.isEmpty(url))
            super.loadUrl(url);

        // The per-WebView third-party cookie setting exists only from Lollipop on; any exception
        // is swallowed so screen setup still completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CookieManager manager = CookieManager.getInstance();
                manager.setAcceptThirdPartyCookies(appView, true);
            } catch (Exception e) {
                //ignore
            }
        }

        // The keyboard adjuster is attached only from KitKat on, the same versions on which
        // setupStatusBar may request a translucent or full-screen layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SoftKeyboardAdjuster.attach(this);
        }
    }

    /**
     * KitKat always gets a translucent dark status bar. Lollipop and later use that style when
     * FEStatusBar allows modifying the window; otherwise the layout extends under the bar, which
     * is transparent with light-bar flags on M and later, or a fixed tint on Lollipop. Versions
     * below KitKat are left unchanged.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            FEStatusBar.setDarkStatusBar(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This flag is required for the setStatusBarColor calls below to take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (FEStatusBar.canModifyStatusBar(getWindow())) {
                getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                FEStatusBar.setDarkStatusBar(this);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                    // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why
                    // onCreate adds the spacer view.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    getWindow().setStatusBarColor(Color.parseColor("#55000000"));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appView.removeAllViews();
        appView.destroy();
        NetworkManager.cancel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no show info no page start is reported, and onPause skips the matching end, so
        // start and end stay paired.
        if (showInfo != null)
            AnalyticsUtil.onPageStart(this, showInfo.type);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (showInfo != null)
            AnalyticsUtil.onPageEnd(this, showInfo.type);
    }

    private CordovaUrlBuilder urlBuilder;
    /**
     * One listener serves all four toolbar buttons and dispatches on view id; any other id does
     * nothing.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_left:
                    goBack();
                    break;

                case R.id.button_right:
                    goForward();
                    break;

                case R.id.button_reload:
                    reloadPage();
                    break;

                case R.id.button_finish:
                    finish();
                    break;
            }
        }
    };

    private void bindButtons() {
        if (cordovaButton != null) {
            cordovaButton.setLeftBtnClickListener(buttonClickListener);
            cordovaButton.setRightBtnClickListener(buttonClickListener);
            cordovaButton.setFinishBtnClickListener(buttonClickListener);
            cordovaButton.setReloadBtnClickListener(buttonClickListener);
        }
    }

    /**
     * Each navigation helper does nothing when appView is null.
     */
    private void goBack() {
        if (this.appView != null) {
            this.appView.goBack();
        }
    }

    private void goForward() {
        if (this.appView != null) {
            this.appView.goForward();
        }
    }

    private void reloadPage() {
        if (this.appView != null) {
            this.appView.reload();
        }
    }

    /**
     * Any open dialog is dismissed before a new one is built, so at most one LoadingDialog is
     * referenced. The title and message passed in by Cordova are ignored in favour of the
     * core_loading_wait string, and the user can cancel the dialog.
     */
    @Override
    public void spinnerStart(String title, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog.Builder(this)
                .setMessage(CommonUtils.getResString(R.string.core_loading_wait))
                .setCancelable(true)
                .build();
        loadingDialog.show();
    }

    @Override
    public void spinnerStop() {
        // Calling this with no open dialog does nothing; clearing the field tells spinnerStart
        // that no dialog is showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
