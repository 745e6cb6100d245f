/*
 * Tracks every created activity in creation order as an application lifecycle callback and drives
 * the session state that lifecycle events react to. The list feeds getActivity, which returns the
 * newest activity still alive, and endSession, which finishes them all before tearing down
 * downloads, services, cached user data and remote logins. kickOut stores a user record with
 * auto-login switched off, then calls endSession and reopens the login screen. onActivityResumed
 * reads the state set through setSessionState to decide whether to show the gesture unlock screen.
 */
package cn.telvobex.feep.protocol;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.library.utility.download.DownloadManager;
import cn.telvobex.android.protocol.entity.LogoutRequest;
import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.addressbook.processor.AddressBookDownloadServices;
import cn.telvobex.feep.auth.views.LoginActivity;
import cn.telvobex.feep.auth.views.UnlockGesturePasswordActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.ProgressController;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;
import cn.telvobex.feep.utils.IMHelper;

import com.sangfor.ssl.SangforAuth;

import java.util.ArrayList;
import java.util.List;

/**
* User session lifecycle management.
*/

public class AppSessionManager implements Application.ActivityLifecycleCallbacks, ProgressController {
    /**
     * Activities are appended on creation and removed on destruction, so the last element is the
     * newest activity still alive.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    /**
     * Values used here are 1 logged in, 2 locked and 3 logged out; only onActivityResumed reads
     * it, and it moves the state from 1 to 2.
     */
    private int sessionState;

    @Override public void setSessionState(int state) {
        sessionState = state;
    }

    @Override public void endSession() {
        if (CommonUtils.isCollectionNotEmpty(activityStack)) {
            // finish() only requests destruction, and removal from the list happens later in
            // onActivityDestroyed, so the list does not shrink during this loop.
            for (int i = 0; i < activityStack.size(); i++) {
                Activity activity = activityStack.get(i);
                activity.finish();
            }
        }

        DownloadManager manager = DownLoadService.getManager();
        if (null != manager) {
            manager.pauseAll();
        }

        Context context = UserSession.getContext();
        context.stopService(new Intent(context, AddressBookDownloadServices.class));
        UserSession.setSessionInfo(null);
        ((FEApplication) UserSession.getContext()).setUserInfo(null);
        // The cache directory is deleted only when the application's updateChecked flag is set,
        // and a failure is printed without stopping the logout.
        if (((FEApplication) UserSession.getContext()).updateChecked) {
            try {
                FileUtils.deleteFile(UserSession.getInstance().getCachePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These steps share one try, so an exception from the logout request or the IM logout
        // skips the VPN logout and quit that follow.
        try {
            NetworkManager.getInstance().sendRequest(new LogoutRequest(), null);
            IMHelper.logout();
            // logout vpn
            SangforAuth.getInstance().vpnLogout();
            SangforAuth.getInstance().vpnQuit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setPackage limits the stop broadcast to receivers in this app.
        context.sendBroadcast(new Intent("cn.feep.telvobex.location.stop").setPackage(context.getPackageName()));
    }

    @Override public void kickOut() {
        UserBean userBean = UserInfoTableUtils.find();
        // Auto-login and saved password are switched off and stored before the session is torn
        // down.
        userBean.setAutoLogin(false);
        userBean.setSavePassword(false);
        UserInfoTableUtils.insert(userBean);

        Context context = UserSession.getContext();
        PreferenceHelper.putString("USER_ID", "");
        endSession();
        // VPN users are not sent to LoginActivity.
        if (userBean.isVPN()) return;
        Intent intent = new Intent(context, LoginActivity.class);
        // The context is the application rather than an activity, so NEW_TASK is needed to start
        // an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override public Activity getActivity() {
        if (CommonUtils.isCollectionEmpty(activityStack)) return null;
        int index = activityStack.size() - 1;
        return activityStack.get(index);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity != null) activityStack.add(activity);
    }

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityResumed(Activity activity) {
        // state 1: logged in, 2: locked, 3: logged out
        if (sessionState == 1) {
            boolean isSetPattern = PreferenceHelper.getBoolean("login_gestrue_password", false);
            // Moving to state 2 right after launching the unlock screen keeps its own resume, and
            // every later resume, from launching it again until the state is set back to 1.
            if (isSetPattern && sessionState != 3) {
                Intent intent = new Intent(activity, UnlockGesturePasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("lockMainActivity", true);
                activity.startActivity(intent);
                setSessionState(2);
            }
        }
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
        if (activity != null) activityStack.remove(activity);
        // Passes the destroyed activity to NetworkManager.cancel so that work it tracks for that
        // activity can be cancelled.
        NetworkManager.cancel(activity);
    }
}
