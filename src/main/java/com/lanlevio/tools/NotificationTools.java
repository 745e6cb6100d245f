/*
 * Decides how to alert the user about an incoming chat message and, when the app is in the
 * background, posts a system notification for it. isMessageActivity and a per-conversation user
 * setting can suppress the alert entirely; otherwise a ringtone and a vibration always play, and
 * isBackground then decides whether a notification is built as well. The notification text is
 * chosen by message type, then overridden for broadcast conversations and again when more than one
 * message is unread. unreadCount and the cached vibrator are static and shared across calls.
 */
package com.lanlevio.tools;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevio.im_UIdemo.IMBroadcastActivity;
import com.lanlevio.im_UIdemo.IMMessageActivity;
import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.YZXMainApplication;
import com.lanlevio.model.SortModel;
import com.lanlevio.db.AccountManager;
import com.lanlevio.db.UserSettingDao;
import com.lanlevio.db.model.Conversation;
import com.lanlevio.db.model.UserSetting;
import com.yzxIM.IMManager;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxtcp.tools.CustomLog;

import java.util.List;

/**
 * 通知栏信息
 * 
 * @fileName NotificationTools.java
 * 
 */
public class NotificationTools {

	/**
	 * 震动效果，静止 100，震动 400，静止 100，震动 400。
	 */
	private static long[] vibratePattern = { 100, 400, 100, 400 };

	/**
	 * 获取手机振动器
	 */
	private static Vibrator vibrator;

	/**
	 * 获取应用程序名称
	 * 
	 * @param context
	 */
	private static String getAppName(Context context) {
		// Returns the app's display label via PackageManager; the icon is fetched as well but
		// never returned.
		PackageManager pm = null;
		ApplicationInfo appInfo = null;
		try {
			pm = context.getApplicationContext().getPackageManager();
			appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			appInfo = null;
		}
		String appName = (String) pm.getApplicationLabel(appInfo);
		@SuppressWarnings("unused")
		Drawable appIcon = pm.getApplicationIcon(appInfo);
		return appName;
	}

	/**
	 * 未读消息条数
	 */
	private static int unreadCount = 0;


	/**
	 * Resets the shared counter; showNotification overwrites it with the IM manager's total on
	 * each notification it builds.
	 */
	public static void clearUnreadNum(){
		unreadCount = 0;
	}
	/**
	 * 判断当前应用程序处于前台还是后台
	 * @param context
	 */
	public static boolean isBackground(Context context) {
		// Scans the running processes for the one named like the package; any importance other
		// than IMPORTANCE_FOREGROUND, such as visible or service, counts as background.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					CustomLog.d("处于后台" + appProcess.processName);
					return true;
				} else {
					CustomLog.d("处于前台" + appProcess.processName);
					return false;
				}
			}
		}
		// When no process matches the package name, the app is treated as foreground, so no
		// notification is posted.
		return false;
	}

	/**
	 * 判断当前的activity是否为当前页面
	 * 
	 * @param context
	 */
	public static boolean isMessageActivity(Context context) {
		boolean result = false;
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		// getRunningTasks(1) asks only for the topmost task, so this checks the activity currently
		// in front.
		RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
		String title = runningTaskInfo.topActivity.getClassName();
		CustomLog.d("当前获取焦点的Activity class name ：" + title);
		if (!TextUtils.isEmpty(title)) {
			// Compares the fully qualified class name as a literal string, so renaming or moving
			// IMMessageActivity needs this string updated too.
			if (title.equals("com.lanlevio.im_UIdemo.IMMessageActivity")) {
				result = true;
			}
		}
		return result;

	}

	/**
	 * 
	 * 通知栏消息通知
	 * 
	 * @param context
	 * @param message
	 * 
	 */
	public static void showNotification(Context context, ChatMessage message) {
		if (isMessageActivity(context)) {
			CustomLog.d("聊天页面正在显示，不需要通知");
		} else {
			// Only the current conversation's setting is consulted, not the conversation the
			// message belongs to; with no current conversation or no stored setting, notify stays
			// true.
			Conversation conversation = AccountManager.getInstance().getCurrentConversation();
			boolean notify = true;
			if (null != conversation) {
				// 获取该账户信息，判断是否需要提示
				UserSettingDao userSettingDao = UserSettingDao.getInstance();
				UserSetting userSetting = userSettingDao.query(conversation
						.getName());
				if (null != userSetting) {
					// A msgNotify value of 0 mutes the alert; any other value, including
					// negatives, allows it.
					if (userSetting.getMsgNotify() != 0) {
						notify = true;
					} else {
						notify = false;
					}
				}
			}
			if (!notify) {
				Log.i("NotificationTools", "不需要通知");
				return;
			}
			// 获取铃声,播放系统默认铃声
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context, notification);
			// Sound and vibration happen before the foreground check, so they play even when no
			// notification is posted.
			r.play();
			// 震动通知
			if (vibrator == null)
				vibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
			// Repeat index -1 plays the pattern once: wait 100 ms, vibrate 400, wait 100, vibrate
			// 400, 1000 ms in total.
			vibrator.vibrate(vibratePattern, -1);
			// 如果当前程序显示在前台不在通知栏显示
			if (!isBackground(context)) {
				// From here on the app is in the background, so the notification is built and
				// posted.
				Log.i("NotificationTools","在前台不需要通知栏显示");
				return;
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context.getApplicationContext());
			// Looks the launcher icon up by name; an unknown name gives id 0.
			builder.setSmallIcon(ResourceTools.getResourceDrawable(context, "ic_launcher"));
			// 设置通知栏点击可清除
			builder.setAutoCancel(true);
			builder.setWhen(System.currentTimeMillis());// 设置通知时间
			builder.setTicker("新的消息");
			// 发送通知显示名称
			builder.setContentTitle(getAppName(context));
			// 设置通知栏信息显示内容
			String content = "";
			// Contact list used to replace the raw sender id with a stored display name for image,
			// voice, map and custom messages; text messages always show the raw id.
			List<SortModel> list = ContactTools.getSourceDateList();
			// 根据消息的类型设置消息在通知栏中的显示方式
			switch (message.getMsgType()) {
				case MSG_DATA_TEXT :
					// Other message types fall to the default branch and leave content as the
					// empty string.
					content = new String(message.getSenderId()) +": "+ message.getContent();
					break;
				case MSG_DATA_IMAGE : {
					content = new String(message.getSenderId()) + ": 图片消息";
					// Stops at the first contact whose id equals the sender id, keeping the
					// id-based text if none matches.
					for (SortModel sortModel : list) {
						// 如果是备注名显示备注名称
						if (sortModel.getId().equals(new String(message.getSenderId()))) {
							content = sortModel.getName() + ": 图片消息";
							break;
						}
					}
					break;
				}
				case MSG_DATA_VOICE : {
					content = new String(message.getSenderId()) + ": 语音消息";
					for (SortModel sortModel : list) {
						// 如果是备注名显示备注名称
						if (sortModel.getId().equals(new String(message.getSenderId()))) {
							content = sortModel.getName() + ": 语音消息";
							break;
						}
					}
					break;
				}
				case MSG_DATA_LOCALMAP : {
					content = new String(message.getSenderId()) + ": 地图消息";
					for (SortModel sortModel : list) {
						// 如果是备注名显示备注名称
						if (sortModel.getId().equals(new String(message.getSenderId()))) {
							content = sortModel.getName() + ": 地图消息";
							break;
						}
					}
					break;
				}
				case MSG_DATA_CUSTOMMSG : {
					content = new String(message.getSenderId()) + ": 自定义消息";
					for (SortModel sortModel : list) {
						// 如果是备注名显示备注名称
						if (sortModel.getId().equals(new String(message.getSenderId()))) {
							content = sortModel.getName() + ": 自定义消息";
							break;
						}
					}
					break;
				}
				default :
					break;
			}
			Intent intent = new Intent();
			try {
				// Broadcast conversations get a generic text and open IMBroadcastActivity; if the
				// lookup throws, intent stays the empty Intent created above.
				if (CategoryId.BROADCAST == IMManager.getInstance(null).getConversation(message.getParentID()).getCategoryId()) {
					content = "您有一条新的广播消息";
					intent = new Intent(context, IMBroadcastActivity.class);
				}else {
					// 跳转到会话界面
					intent = new Intent(context, IMMessageActivity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomLog.e(e.getMessage());
			}
			// 如果存在有2条以上未读消息 显示你有几条未读消息
			unreadCount = IMManager.getInstance(context).getUnreadCountAll();
			// With 3 unread messages the text becomes the count message; with 1 the per-message
			// text is kept.
			if (unreadCount > 1) {
				content = "你有" + unreadCount + "条未读消息";
			}
			// 将跳转会话页面所需要的数据传递到页面中
			// 跳转后进入会话页面个intent给予的消息对象，进入聊天页面可通过该消息进行判断是否在通知栏显示
			ConversationInfo listItemInfo = IMManager.getInstance(context).getConversation(message.getParentID());
			// 如果获取的聊天数据为空在通知栏打印日志
			if (null == listItemInfo) {
				// Without conversation info there is nothing for the opened activity to show, so
				// no notification is posted.
				CustomLog.e("Notification info is null");
				return;
			}
			// The opened activity reads the conversation from this extra.
			intent.putExtra("conversation", listItemInfo);
			// A timestamp action makes each intent differ under Intent.filterEquals, so
			// PendingIntent.getActivity with request code 0 creates a new PendingIntent instead of
			// reusing one that carries an older conversation extra.
			intent.setAction(System.currentTimeMillis() + "");
			// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP drops
			// activities above an existing instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// 获取PendingIntent
			PendingIntent mainPendingIntent = PendingIntent.getActivity(context,
					0,
					intent,
					0);
			builder.setContentText(content);// 设置信息在通知栏中显示内容
			// 设置通知栏点击跳转
			builder.setContentIntent(mainPendingIntent);

			if (null != UCS_IMUIManager.getInstance().context) {
				// Notification id 1 is reused on every call, so each new notification replaces the
				// previous one rather than stacking.
				UCS_IMUIManager.nm.notify(1, builder.build());
			} else {
				YZXMainApplication.notificationManager.notify(1, builder.build());
			}
		}
	}
}
