/*
 * Application class whose onCreate initialises the IM UI layer through the UCS_IMUIManager
 * singleton. It also keeps its own activity list with add, remove and finish-all. For SDK statuses
 * it posts the same what-codes as UCS_IMUIManager to an AppLoginOutHandler, while its login
 * callback acts on no reason.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.os.Handler;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.ISdkStatusListener;
import com.yzxtcp.tools.CustomLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 主程序应用类
 * </p>
 */
public class YZXMainApplication extends Application implements ILoginListener,
		ISdkStatusListener {

	/**
	 * Receives YZX_LOGIN_OUT and YZX_LOGIN_TIME_OUT from onSdkStatus.
	 */
	private Handler handler = new AppLoginOutHandler(this);

	/**
	 * 系统管理类
	 */
	public static NotificationManager notificationManager;

	private List activityStack = new LinkedList();
	
	/**
	 * Hides the keyboard of any IMMessageActivity, finishes every listed activity, then empties
	 * the list; a null or empty list is left untouched.
	 */
	public final void finishAllActivities(){
		if (activityStack != null
				&& activityStack.size() > 0) {
			for (Iterator iterator = activityStack
					.iterator(); iterator.hasNext();) {
				Activity activity = (Activity) iterator
						.next();
				if (activity instanceof IMMessageActivity) {
					((IMMessageActivity) activity)
							.hideKeyboard();
				}
				activity.finish();
			}
			activityStack.clear();
		}
	}
	
	public final void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public final void removeActivity(Activity activity) {
		// Removing an activity that was never added is a no-op; only the first occurrence is
		// removed.
		if (activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}
	public static YZXMainApplication instance;


	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化ui模块
		UCS_IMUIManager.getInstance().init(this);
	}

	@Override
	public void onLogin(UcsReason ucsReason) {
		// Every reason falls into the empty default, so login results trigger nothing here.
		switch ((int) ucsReason.getReason()) {
		default:
			break;
		}
	}

	@Override
	public void onSdkStatus(UcsReason ucsReason) {
		CustomLog.d("YZXMainApplication error code = " + ucsReason.getReason()
				+ ",msg = " + ucsReason.getMsg());

		// Reason 300102 posts YZX_LOGIN_OUT and reason 300103 posts YZX_LOGIN_TIME_OUT; unlike
		// UCS_IMUIManager, this does not set isLoginOut.
		if (ucsReason.getReason() == 300102) {
			CustomLog.i("收到服务器强制下线通知");
			handler.sendEmptyMessage(UCS_IMUIManager.YZX_LOGIN_OUT);
		} else if (ucsReason.getReason() == 300103) {
			CustomLog.i("token超时,请重新登录");
			handler.sendEmptyMessage(UCS_IMUIManager.YZX_LOGIN_TIME_OUT);
		}
	}
}
