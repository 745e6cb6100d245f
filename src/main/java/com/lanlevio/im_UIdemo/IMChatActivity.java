/*
 * Runs the chat screen. On creation it registers itself in whichever activity registry is active,
 * inflates its layout by resource name, and resolves the logged-in account, falling back to the
 * value saved in the instance state. It then sets up the top bar from the shared static config and
 * registers as the IM message listener. Each received batch is passed to the handler as message
 * 406 carrying only the newest item, and a notification is shown for that item. setActionBarConfig
 * has to be called before onCreate for the config to take effect.
 */
package com.lanlevio.im_UIdemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.lanlevio.db.AccountManager;
import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.mydefineview.MyToast;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ContactTools;
import com.lanlevio.tools.NotificationTools;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.listener.MessageListener;
import com.yzxtcp.tools.CustomLog;

import java.util.List;

public class IMChatActivity extends FragmentActivity implements  MessageListener{
	private FragmentManager fragmentManager = getSupportFragmentManager();
	private YzxTopBar topBar;
	private LayoutInflater layoutInflater;
	private View layoutView;
	/**
	 * IMManager的实例对象
	 */
	private IMManager imManager;
	/**
	 * 用户的登陆名称
	 */
	private String localUser;
	/**
	 * UI定制，上层标题栏参数
	 */
	private static ActionBarConfig actionBarConfig;
	/**
	 * Static, so one config is shared by every instance; it is read only in onCreate, so it
	 * affects only activities created later.
	 */
	public static void setActionBarConfig(ActionBarConfig config){
		actionBarConfig = config;
	}
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy makes the same check, so the activity is removed from the registry it was
		// added to, as long as that context has not changed in between.
		if(UCS_IMUIManager.getInstance().context != null){
			UCS_IMUIManager.getInstance().putActivity(this);
		}else{
			YZXMainApplication.instance.addActivity(this);
		}
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layoutInflater = LayoutInflater.from(IMChatActivity.this);
		layoutView = ResourceTools.getLayout(this, "yzx_activity_imchat", null, layoutInflater);
		setContentView(layoutView);
		//获取本地登陆账号名称
		AccountManager.init();
		localUser = AccountManager.getInstance().getAccount();
		if(TextUtils.isEmpty(localUser)){
			CustomLog.d("未传入当前账号");
			// Recovers the account that onSaveInstanceState stored after the system recreated this
			// activity.
			if(savedInstanceState != null && savedInstanceState.containsKey("mLocalUser") && !TextUtils.isEmpty((localUser = savedInstanceState.getString("mLocalUser")))){
				CustomLog.d("会话Activity被回收后，重新创建");
			}else{
				MyToast.showLoginToast(IMChatActivity.this, "请传入当前登录账号");
				// finish() does not leave onCreate, so the setup below still runs.
				finish();
			}
		}
		imManager =  IMManager.getInstance(getApplicationContext());
		try {
			topBar = (YzxTopBar) ResourceTools.getViewFromID(this, "actionBar_chat", layoutView);
			topBar.setTitle("消息");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//判断当前本地记录通讯录信息是否为空
		if (ContactTools.getSourceDateList().size() == 0) {
			// 更新本地通讯录
			ContactTools.initContacts(IMChatActivity.this);
		}
		handler = new ChatMessageHandler(this);
		topBar.setBackBtnOnclickListener(new ChatBackClickListener(this));
		topBar.initActionBar(actionBarConfig);
		imManager.setSendMsgListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mLocalUser", localUser);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(UCS_IMUIManager.getInstance().context != null){
			UCS_IMUIManager.getInstance().removeActivity(this);
		}else{
			YZXMainApplication.instance.removeActivity(this);
		}
	}

	@Override
	public void onSendMsgRespone(ChatMessage msg) {
		
	}
	@Override
	public void onReceiveMessage(List msgList) {
		// Drops any 406 still queued, so a burst of batches leads to one pending update that
		// carries the newest message.
		if(handler.hasMessages(406)){
			handler.removeMessages(406);
		}
		Message msg = handler.obtainMessage();
		// Only the last element is used, so the list must not be empty.
		msg.obj = msgList.get(msgList.size()-1);
		msg.what = 406;
		handler.sendMessage(msg);
		NotificationTools.showNotification(IMChatActivity.this,(ChatMessage)msgList.get(msgList.size()-1));
	}

	@Override
	public void onDownloadAttachedProgress(String msgId, String fileName, int progress,
			int totoal) {
		
	}
}
