/*
 * Singleton entry point of the IM UI layer. init stores the context, initialises UCSManager,
 * IMManager, the image cache and UiModule, and schedules an AddSdkListenerTask once after 1500 ms.
 * The static start methods validate an IUCSTransContent, save a Conversation for its user through
 * AccountManager and launch a screen, while connect and disconnect go to UCSManager. The class
 * also keeps a list of open activities for a finish-all, and turns SDK status reasons 300102 and
 * 300103 into what-codes for a LoginOutHandler.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lanlevio.db.AccountManager;
import com.lanlevio.db.UserSettingDao;
import com.lanlevio.db.model.Conversation;
import com.lanlevio.db.model.UserSetting;
import com.lanlevio.im_UIdemo.contact.CharacterParser;
import com.lanlevio.im_UIdemo.module.UiModule;
import com.lanlevio.im_UIdemo.trans.IUCSTransContent;
import com.lanlevio.im_UIdemo.trans.callback.HeadClickHandler;
import com.lanlevio.im_UIdemo.trans.callback.IHeadHandler;
import com.lanlevio.im_UIdemo.trans.domain.UCSConversation;
import com.lanlevio.im_UIdemo.trans.domain.UCSMessageCell;
import com.lanlevio.im_UIdemo.trans.domain.UCSUser;
import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.model.SortModel;
import com.lanlevio.tools.ContactTools;
import com.lanlevio.tools.ImgCache;
import com.lanlevio.tools.RestTools;
import com.yzxIM.IMManager;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.ISdkStatusListener;
import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Description:UI模块的管理类
 * </p>
 */
public class UCS_IMUIManager implements ISdkStatusListener {
	/**
	 * Shared registry of head-click listeners; startIMMsgActivity adds a cell's listener here and
	 * stores the returned id on that cell.
	 */
	public static IHeadHandler headHandler = new HeadClickHandler();
	public Context context;
	/**
	 * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
	 * obtain the manager.
	 */
	private static UCS_IMUIManager instance;

	/**
	 * What-code posted for SDK reason 300102, both to uiHandler here and by YZXMainApplication to
	 * its own handler.
	 */
	public static final int YZX_LOGIN_OUT = 200;
	/**
	 * Set to true by onSdkStatus on reason 300102; no code in this class sets it back to false.
	 */
	public static boolean isLoginOut = false;
	/**
	 * Shared by setFriendListContacts to convert each contact name into the string whose first
	 * letter becomes its sort letter.
	 */
	private static CharacterParser characterParser = CharacterParser
			.getInstance();
	/**
	 * Activities added by putActivity, kept in insertion order; clearStack finishes all of them.
	 */
	private List activityStack = new LinkedList();
	//系统通知栏消息
	public static NotificationManager nm;
	
	
	/**
	 * What-code posted for SDK reason 300103.
	 */
	public static final int YZX_LOGIN_TIME_OUT = 202;
	
	private UCS_IMUIManager() {
	}

	/**
	 * 单例模式获取管理类
	 * 
	 * @return 返回管理类实例
	 */
	public static UCS_IMUIManager getInstance() {
		// The outer check skips locking once the instance exists. The inner check, under the class
		// lock, stops two threads that both saw null from each creating a manager.
		if (instance == null) {
			synchronized (UCS_IMUIManager.class) {
				if (instance == null) {
					instance = new UCS_IMUIManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 向activity栈中添加activity对象
	 * 
	 * @param act
	 *            activity对象
	 */
	public void putActivity(Activity act) {
		// Appended at the end with no duplicate check, so the same activity can appear more than
		// once.
		activityStack.add(act);
	}

	/**
	 * 向activity栈中移除activity对象
	 * 
	 * @param act
	 *            activity对象
	 */
	public void removeActivity(Activity act) {
		// Removing an activity that was never added is a no-op, and remove drops only the first
		// occurrence of a duplicate.
		if (activityStack.contains(act)) {
			activityStack.remove(act);
		}
	}

	/**
	 * 清除activity栈中所有的activity，完成退出应用
	 */
	public void clearStack() {
		for (Iterator iterator = activityStack.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			// An IMMessageActivity hides its soft keyboard before it is finished.
			if (activity instanceof IMMessageActivity) {
				((IMMessageActivity) activity).hideKeyboard();
			}
			activity.finish();
		}
		// The list is emptied in one step after the loop instead of removing entries during
		// iteration.
		activityStack.clear();
	}

	/**
	 * 登陆验证
	 * 
	 * @param userId
	 *            用户名称
	 * @param listener
	 *            登陆的监听类
	 */
	public static void connect(final String userId,
			ILoginListener listener) {
		// Every call installs a new LoginStateListener on UCSManager before connecting with the
		// caller's listener.
		UCSManager.setLoginListener(new LoginStateListener());
		UCSManager.connect(userId, listener);
	}

	/**
	 * 登陆验证
	 * 
	 * @param deviceId
	 *     设备唯一标志
	 * @param pushType
	 *     推送类型
	 * @param cpa
	 *     开发者C级账号
	 * @param token
	 *     验证码
	 * @param listener
	 *           登陆的监听类
	 */
	public static void connect(final String deviceId,final String cpa,final String pushType,final String token,ILoginListener listener) {
		AccountManager am = AccountManager.getInstance();
		Conversation u = am.getCurrentConversation();
		// When a current conversation exists, its status is reset to 0 and saved through
		// AccountManager before the SDK connect.
		if (u != null) {
			u.setStatus(0);
			am = AccountManager.getInstance();
			am.updateConversation(u);
		}
		UCSManager.connect(deviceId,cpa,pushType,token,listener);
	}

	/**
	 * 断开双向通道连接
	 */
	public static void disconnect() {
		// Only the UCSManager connection is closed; the activity list and isLoginOut are left as
		// they are.
		UCSManager.disconnect();
	}
	/**
	 * 此方法用于定义ActionBar的细节部分，参数详见ActionBarConfig类
	 * 
	 * @param type
	 *            ui所在界面的类型
	 * @param actionBarConfig
	 *            ActionBarConfig类是ActionBar配置参数类
	 */
	public static void setActionBarStyle(UiType type,
			ActionBarConfig actionBarConfig) {
		// Each UiType passes the config to one activity's static setter; for example, IMChatList
		// goes to IMChatActivity and IMPersonInfo goes to IMMessageInfoActivity.
		switch (type) {
		case IMChatList:
			IMChatActivity.setActionBarConfig(actionBarConfig);
			break;
		case IMMessage:
			IMMessageActivity.setActionBarConfig(actionBarConfig);
			break;
		case IMFriendList:
			IMFriendListActivity.setActionBarConfig(actionBarConfig);
			break;
		case IMPersonInfo:
			IMMessageInfoActivity.setActionBarConfig(actionBarConfig);
			break;
		case IMDiscussionInfo:
			IMDiscussInfoActivity.setActionBarConfig(actionBarConfig);
			break;
		case IMMSGBackGroud:
			IMMessageBgActivity.setActionBarConfig(actionBarConfig);
			break;
		case IMSelBackGroud:
			IMSelectBgActivity.setActionBarConfig(actionBarConfig);
			break;
		default:
			break;
		}
	}

	/**
	 * 通讯录列表
	 * 
	 * @param contactList
	 */
	public static void setFriendListContacts(List contactList) {
		// Entries with an empty name or id are skipped and keep their old sort letters, but they
		// remain in the list handed to ContactTools.
		for (int i = 0; i < contactList.size(); i++) {
			if (StringUtils.isEmpty(((SortModel) contactList.get(i)).getName())
					|| StringUtils.isEmpty(((SortModel) contactList.get(i))
							.getId())) {
				continue;
			}
			SortModel sortModel = (SortModel) contactList.get(i);
			if (sortModel != null) {
				String pinyin = characterParser.getSelling(sortModel.getName());
				// Only the first character of the converted name is used, upper-cased. A result
				// starting with "z" gives Z, while one starting with a digit or symbol fails the
				// [A-Z] test and gives "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}
		}
		ContactTools.setContactsList(contactList);
	}

	/**
	 * 设置群组信息列表
	 * 
	 * @param groupBeans
	 *            GroupBean类
	 */
	public static void setGroupBean(List groupBeans) {
		// Stores the caller's list by reference in a static RestTools field; it is not copied.
		RestTools.groupBeans = groupBeans;
	}

	/**
	 * 控制是否关闭消息的提醒
	 * 
	 * @param context
	 *            上下文对象
	 * @param targetId
	 *            会话id
	 * @param state
	 *            用户设置setting状态 true 打开消息提醒 false 关闭消息提醒
	 */
	public static void setMsgNotification(Context context, String targetId,
			boolean state) {
		// A null context or empty targetId only logs an error, and no setting is read or written.
		if (context == null || TextUtils.isEmpty(targetId)) {
			CustomLog.e("setMsgNotification 参数错误!!!");
			return;
		}
		UserSettingDao settingDao = UserSettingDao.getInstance();
		UserSetting userSetting = settingDao.query(targetId);

		// With no stored setting, a new UserSetting is inserted with its three flags all 1 when
		// state is true, or all 0 when false, plus an empty string.
		if (userSetting == null) {
			if (state) {
				UserSetting setting = new UserSetting(targetId, 1, 1, 1, "");
				settingDao = UserSettingDao.getInstance();
				settingDao.insertSetting(setting);
			} else {
				UserSetting setting = new UserSetting(targetId, 0, 0, 0, "");
				settingDao = UserSettingDao.getInstance();
				settingDao.insertSetting(setting);
			}
		} else {
			// An existing setting has its notify, vitor and voice flags set together, then is
			// written back with updateSetting.
			if (state) {
				userSetting.setMsgNotify(1);
				userSetting.setMsgVitor(1);
				userSetting.setMsgVoice(1);
			} else {
				userSetting.setMsgNotify(0);
				userSetting.setMsgVitor(0);
				userSetting.setMsgVoice(0);
			}
			settingDao = UserSettingDao.getInstance();
			settingDao.updateSetting(userSetting);
		}
	}

	/**
	 * Needs a user with a non-empty userId; an empty nickname is replaced by a fixed default. It
	 * saves a Conversation for that user through AccountManager, then opens IMChatActivity with an
	 * Intent that carries no extras.
	 */
	public static void startIMChatActivity(final Context context,
			IUCSTransContent transData) {
		if (context == null || transData == null) {
			CustomLog.e("startIMChatActivity 参数错误!!!");
			return;
		}
		if (transData.onObtainUser() == null
				|| TextUtils.isEmpty(transData.onObtainUser().userId)) {
			CustomLog.e("startIMChatActivity 参数错误!!!");
			return;
		}

		if (StringUtils.isEmpty(transData.onObtainUser().nickName)) {
			transData.onObtainUser().nickName = "我";
		}
		final Intent intent = new Intent(context, IMChatActivity.class);
		Conversation conversation = new Conversation( transData.onObtainUser().userId ,transData.onObtainUser().nickName );
		AccountManager.getInstance().saveConversation(conversation, "");
		context.startActivity(intent);
	}

	/**
	 * Runs the same checks and nickname default as startIMChatActivity, then saves the
	 * Conversation and opens IMFriendListActivity; its error logs reuse the chat method's name.
	 */
	public static void startIMFriendListActivity(final Context context, IUCSTransContent transData) {
		if (context == null || transData == null) {
			CustomLog.e("startIMChatActivity 参数错误!!!");
			return;
		}
		if (transData.onObtainUser() == null
				|| TextUtils.isEmpty(transData.onObtainUser().userId)) {
			CustomLog.e("startIMChatActivity 参数错误!!!");
			return;
		}
		
		UCSUser targetUser = transData.onObtainUser();

		if (StringUtils.isEmpty(targetUser.nickName)) {
			transData.onObtainUser().nickName = "我";
		}
		Conversation conv = new Conversation(targetUser.userId, targetUser.nickName);
		AccountManager.getInstance().saveConversation(conv, "");
		final Intent intent = new Intent(context, IMFriendListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Logs and returns false when context, transData, its user or its conversation is null, or
	 * when userId or targetId is empty. Otherwise it builds a ConversationInfo, saves the user's
	 * Conversation, starts IMMessageActivity and returns true.
	 */
	public static boolean startIMMsgActivity(final Context context,
			IUCSTransContent transData) {	
		if (context == null || transData == null) {
			CustomLog.e("startIMMessagaeActivityFromContact 参数错误!!!");
			return false;
		}
		if (transData.onObtainUser() == null) {
			CustomLog.e("startIMMessagaeActivityFromContact 参数错误!!!");
			return false;
		}

		if (transData.onObtainConversation() == null) {
			CustomLog.e("startIMMessagaeActivityFromContact 参数错误!!!");
			return false;
		}

		UCSUser targetUser = transData.onObtainUser();
		UCSConversation targetConv = transData.onObtainConversation();
		if (TextUtils.isEmpty(targetUser.userId)
				|| TextUtils.isEmpty(targetConv.targetId)) {
			CustomLog.e("startIMMessagaeActivityFromContact 参数错误!!!");
			return false;
		}

		final Conversation conv;
		ConversationInfo info = new ConversationInfo();
		// An empty title falls back to the target id, so a conversation with targetId 1001 and no
		// title gets the title 1001.
		if (TextUtils.isEmpty(targetConv.title)) {
			info.setConversationTitle(targetConv.targetId);
		} else {
			info.setConversationTitle(targetConv.title);
		}
		
		info.setTargetId(targetConv.targetId);
		// Private, discussion and group chats map to PERSONAL, DISCUSSION and GROUP. Any other value
		// maps to NONE.
		switch (targetConv.type) {
		case UCSConversation.PRIVATECHAT:
			info.setCategoryId(CategoryId.PERSONAL);
			break;
		case UCSConversation.DISCUSSIONCHAT:
			info.setCategoryId(CategoryId.DISCUSSION);
			break;
		case UCSConversation.GROUPCHAT:
			info.setCategoryId(CategoryId.GROUP);
			break;
		default:
			info.setCategoryId(CategoryId.NONE);
			break;
		}

		if (TextUtils.isEmpty(targetUser.nickName)) {
			targetUser.nickName = "我";
		}
		final Intent intent = new Intent(context, IMMessageActivity.class);

		// The message cell is optional. If it has a head-click listener, that listener is
		// registered in headHandler and the returned id goes into cell.id; otherwise cell.id is
		// set to null.
		UCSMessageCell cell = transData.onObtainMessageCell();
		if (cell != null) {
			intent.putExtra("cell", cell);
			if (cell.mOnHeadOnClickListener != null) {
				String headListenerID = null;
				headListenerID = headHandler
						.addHeadListener(cell.mOnHeadOnClickListener);
				cell.id = headListenerID;
			} else {
				cell.id = null;
			}
		}

		// The Conversation is saved before startActivity, and the ConversationInfo travels as the
		// "conversation" extra.
		conv = new Conversation(targetUser.userId, targetUser.nickName);

		AccountManager.getInstance().saveConversation(conv, "");
		intent.putExtra("conversation", info);
		context.startActivity(intent);

		return true;
	}

	/**
	 * Logs every status. Reason 300102 posts YZX_LOGIN_OUT and sets isLoginOut, reason 300103
	 * posts YZX_LOGIN_TIME_OUT, and any other reason is only logged.
	 */
	@Override
	public void onSdkStatus(UcsReason ucsReason) {
		CustomLog.d("UCS_IMUIManager error code = " + ucsReason.getReason()
				+ ",msg = " + ucsReason.getMsg());
		if (ucsReason.getReason() == 300102) {
			CustomLog.i("收到服务器强制下线通知");
			uiHandler.sendEmptyMessage(YZX_LOGIN_OUT);
			isLoginOut = true;
		} else if (ucsReason.getReason() == 300103) {
			CustomLog.i("token超时,请重新登录");
			uiHandler.sendEmptyMessage(YZX_LOGIN_TIME_OUT);
		}
	}

	/**
	 * 添加监听
	 * 
	 * @param context
	 */
	public void addSdkListener(Context context) {
		// Registers this singleton with the context's IMManager, so its onSdkStatus receives SDK
		// status callbacks.
		IMManager.getInstance(context).setISdkStatusListener(this);
	}

	/**
	 * Created together with the singleton; it receives the what-codes that onSdkStatus posts.
	 */
	private Handler uiHandler = new LoginOutHandler(this);

	/**
	 * YZXMainApplication.onCreate calls this with the application. The listener task is deferred
	 * by 1500 ms, while UCSManager, IMManager, the image cache and UiModule are initialised before
	 * this method returns.
	 */
	public void init(Context context) {
		this.context = context;
		UCSManager.init(context);
		IMManager.getInstance(context);

		// A dedicated Timer runs the wrapped task once, and the finally block cancels the Timer
		// even if the task throws, so its thread can end.
		final Timer timer = new Timer();
		final TimerTask addListenerTask = new AddSdkListenerTask(this,context);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					addListenerTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 1500);
        //获取系统的通知管理器
        nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		ImgCache.getInstance().init(context);
		UiModule.getInstance().init(context);
	}

	/**
	 * Selects which activity's action bar setActionBarStyle configures.
	 */
	public enum UiType {
		IMChatList, IMMessage, IMFriendList, IMPersonInfo, IMDiscussionInfo, IMMSGBackGroud, IMSelBackGroud;
	}
}
