/*
 * Keeps app-wide login state (session key, user, push aliases, status flags) and, when the process
 * starts, sets up the third-party SDKs and user-session components. The AppSessionManager created
 * in onCreate is registered for activity lifecycle callbacks and also handed to UserSession, so
 * the later kickOut call reaches that same object. Network results come back through a
 * KickPromptListener into onUserKicked, which either shows a toast or saves a re-login prompt and
 * ends the session. getUserId reads the user from the application context and returns an empty
 * string when it has none.
 */
package cn.telvobex.feep;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.model.NotificationMessage;
import cn.telvobex.android.protocol.model.UserKickPrompt;
import cn.telvobex.android.shared.model.user.UserInfo;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.protocol.AppSessionManager;
import cn.telvobex.feep.protocol.BaseApplication;
import cn.telvobex.feep.protocol.ProtocolModule;
import cn.telvobex.feep.protocol.UserCache;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.stetho.Stetho;
import com.iflytek.cloud.SpeechUtility;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanlevio.im_UIdemo.UCS_IMUIManager;

public class FEApplication extends BaseApplication {
    /**
     * Static, so one value is shared across the process; this class never assigns it.
     */
    public static NotificationMessage lastNotificationMessage;
    private String sessionKey;
    private UserInfo userInfo;
    private boolean loggedIn;
    private String[] pushAliases;
    /**
     * These public flags start false, and nothing in this class changes them.
     */
    public boolean appInitialized = false;
    public boolean updateChecked = false;
    public boolean tokenRefreshed = false;
    public boolean networkReady = false;
    private boolean kickPrompted = false;

    public boolean isKickPrompted() {
        return this.kickPrompted;
    }

    public void setKickPrompted(boolean kickPrompted) {
        this.kickPrompted = kickPrompted;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDKs and session components are only set up when the base application does not skip initialization.
        if (!shouldSkipInit(this)) {
            Stetho.initialize(Stetho.newInitializerBuilder(this).enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this)).build());
            FlowManager.init(this.getApplicationContext());
            JPushInterface.init(this);
            UserSession.init(this);
            UserSession.setProtocolModule(new ProtocolModule());
            UserSession.setUserCache(new UserCache());
            AppSessionManager sessionManager = new AppSessionManager();
            // The one manager instance both receives lifecycle callbacks and serves as
            // UserSession's session manager.
            this.registerActivityLifecycleCallbacks(sessionManager);
            UserSession.setSessionManager(sessionManager);
            // On API level 23 and above, the IM UI manager is not initialized here.
            if (Build.VERSION.SDK_INT < 23) {
                UCS_IMUIManager.getInstance().init(this.getApplicationContext());
            }

            SpeechUtility.createUtility(this.getApplicationContext(), "appid=IFLYTEK_APP_ID");
            CrashReport.initCrashReport(this.getApplicationContext(), "BUGLY_APP_ID", false);
            FeedbackAPI.init(this, "FEEDBACK_APP_KEY");
            // Every network result is now routed through the listener to onUserKicked on this
            // application.
            NetworkManager.setResultListener(KickPromptListener.create(this));
        }
    }

    public String[] getPushAliases() {
        return this.pushAliases;
    }

    public void setPushAliases(String[] pushAliases) {
        this.pushAliases = pushAliases;
    }

    // When kicked, stores a re-login prompt and ends the session; otherwise shows the message if there is one.
    final void onUserKicked(boolean status, String prompt) {
        // The loading dialog is dismissed on both branches, kicked or not.
        LoadingDialog.dismiss();
        // When not kicked, a null or empty prompt shows nothing at all.
        if (!status) {
            if (!TextUtils.isEmpty(prompt)) {
                ToastUtils.showToast(prompt);
            }
        } else {
            // The incoming prompt is replaced by the localized re-login string.
            prompt = CommonUtils.getResString(R.string.message_please_login_again);
            UserKickPrompt kickPrompt = new UserKickPrompt(prompt, true);
            String json = JsonParser.getInstance().toJson(kickPrompt);
            // The prompt is saved as JSON under "user_kick_prompt" before kickOut runs, so it is
            // already stored when the session ends.
            PreferenceHelper.putString("user_kick_prompt", json);
            UserSession.getSessionManager().kickOut();
        }
    }

    public static String getUserId(Context context) {
        String userId;
        if (context == null) {
            userId = "";
        } else {
            // The cast requires the application context to be an FEApplication. A null context or
            // a null user gives "" instead of an ID.
            UserInfo userInfo = ((FEApplication) (context.getApplicationContext())).getUserInfo();
            userId = userInfo == null ? "" : userInfo.getUserID();
        }

        return userId;
    }
}
