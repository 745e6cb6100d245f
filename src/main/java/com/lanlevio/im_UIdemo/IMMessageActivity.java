/*
 * Shows one chat conversation and sends text, image, photo, location and custom messages into it
 * through IMManager. onCreate reads the ConversationInfo from the intent, loads the latest
 * messages into the shared messages list, binds the views and attaches helper listeners that hold
 * this activity. MessageAdapter renders that list. The IM callbacks onReceiveMessage,
 * onSendMsgRespone and onFinishedPlayingVoice post numbered Message codes to messageHandler, which
 * must exist before they fire. onActivityResult turns picker, camera, map and custom-message
 * results into ChatMessage objects. The same callback and refreshBackground store a
 * per-conversation background choice in an Account record keyed by the target id.
 */
package com.lanlevio.im_UIdemo;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.rockerhieu.emojicon.EmojiconSpan;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.lanlevio.cache.ImageLoader;
import com.lanlevio.db.AccountDao;
import com.lanlevio.db.AccountManager;
import com.lanlevio.db.DraftDao;
import com.lanlevio.db.model.Account;
import com.lanlevio.db.model.Profile;
import com.lanlevio.db.model.Conversation;
import com.lanlevio.im_UIdemo.chat.ChatCellPresenter;
import com.lanlevio.im_UIdemo.trans.domain.UCSMessageCell;
import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.model.VoiceStatus;
import com.lanlevio.mydefineview.IMChatImageView;
import com.lanlevio.mydefineview.MessagePop;
import com.lanlevio.mydefineview.MyListView;
import com.lanlevio.mydefineview.ResizeRelativeLayout;
import com.lanlevio.mydefineview.YZXVisibleLinearLayout;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ContactTools;
import com.lanlevio.tools.CoordinateTools;
import com.lanlevio.tools.ImageTools;
import com.lanlevio.tools.NotificationTools;
import com.lanlevio.tools.ResourceTools;
import com.lanlevio.tools.TimeTools;
import com.lanlevio.tools.UriTools;
import com.yzxIM.IMManager;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.CustomMsg;
import com.yzxIM.data.db.DiscussionChat;
import com.yzxIM.data.db.GroupChat;
import com.yzxIM.data.db.LocationMapMsg;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.MessageListener;
import com.yzxIM.listener.RecordListener;
import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.NetWorkTools;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 即时通讯 
 * 
 * demo 聊天界面
 *
 */
public class IMMessageActivity extends FragmentActivity implements View.OnTouchListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, 
MessagePop.IMessageHandlerListener, MessageListener ,RecordListener { 
	/**
	 * Tag used for every android.util.Log call in this activity.
	 */
	private static final String TAG = "IMMessageActivity";
	//聊天区域
	Handler messageHandler; 
	LayoutInflater inflater; 
	/**
	 * Backing list for MessageAdapter. loadConversation replaces it wholesale, so other code must
	 * read the field each time and must not cache the list object.
	 */
	List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private View rootView;
	private YzxTopBar topBar;
	private TextView infoButton;
	TextView unreadText;
	private TextView titleText;
	MessageAdapter messageAdapter;
	MyListView messageList;
	private int screenHeight;
	private int screenWidth;

	/**
	 * Created lazily in getView with the pattern yyyy-MM-dd HH:mm. TimeTools.getDisplayTime
	 * compares two timestamps only at minute precision.
	 */
	private DateFormat dateFormat;
	TextView recordHintText;
	/**
	 * Holds at most one running Timer. startRecordTimer and stopRecordTimer cancel it and set it
	 * to null, and updateRecordHint does the same once it reaches 60.
	 */
	Timer recordTimer = null;
	int recordSeconds = 0;
	long lastSendTime = 0L;
	long lastTapTime = 0L;
	AnimationDrawable voiceAnimation;

	ImageView recordImage;
	ImageView recordLeftImage;
	ImageView recordRightImage;
	/**
	 * Chooses the pressed or released record-button artwork that updateRecordHint draws on every
	 * tick.
	 */
	Boolean recordPressed = true;

	Boolean showTimeStamps = true;
	Boolean autoScrollEnabled = true;

	private String selfName;
	private Account account;
	Conversation userInfo;
	/**
	 * Static, so one config is shared by all instances. setActionBarConfig must be called before
	 * launch because onCreate passes it to the top bar and onResume reads its title.
	 */
	private static ActionBarConfig actionBarConfig;
	/**
	 * Index of the voice item now playing plus a playing flag. getView animates only the row whose
	 * position equals getPos, so deletions must shift the index (see msgHandle).
	 */
	VoiceStatus voiceStatus = new VoiceStatus();
	private Bitmap defaultHeadBitmap;

	/**
	 * Output file path for the camera capture. It is set before the camera starts and read back
	 * for request 101, and it survives recreation through onSaveInstanceState.
	 */
	String shotPath;
	Handler uiHandler;
	String pendingText = "";

	ConversationInfo conversationInfo;
	
	ChatCellPresenter headHelper;
	ChatMessage chatMessage;
	IMManager imManager;

	MessagePop messagePop;
	//输入区域
	
	private ImageView sendImageButton;
	RelativeLayout keyLayout;
	RelativeLayout audioLayout;
	RelativeLayout moreContainer;
	EditText inputEditText;
	private TextView fileButton;
	private	TextView shotButton;
	private TextView locationButton;
	private TextView customMsgButton;
	LinearLayout moreLayout;
	LinearLayout recordLayout;
	LinearLayout imagesLayout;
	TextView sendButton;
	YZXVisibleLinearLayout operateLayout;
	private ResizeRelativeLayout resizeLayout;	
	
	/**
	 * Checked by hideKeyboard, which skips the InputMethodManager call when this is true.
	 */
	boolean keyboardHidden = true;
	int playingPosition = -1;
	int chatTypeNone = 1;
	int chatTypePersonal = 2;
	int chatTypeDiscussion = 4;

	int unreadCount = 0;
	LinearLayout networkLayout;
	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy, so each
	 * registration is paired with one unregistration.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	
	/**
	 * Redraws the recording hint for one tick, where msg.what is the elapsed second count. The
	 * value 60 resets the hint and cancels the timer. Any other value shows elapsed time and picks
	 * a wave frame.
	 */
	protected final void updateRecordHint(Message msg) {
		if (msg.what == 60) {
			recordHintText.setText("按住说话");
			recordLeftImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_left0"));
			recordRightImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_right0"));
			recordImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record"));
			if (recordTimer != null) {
				recordTimer.cancel();
				recordTimer = null;
			}
		} else {
			// Cycles the side images through frames 0 to 5, one step per second. For example,
			// what=7 gives i=2 and selects left1/right1.
			int i = (msg.what % 6) + 1;
			// Above 50 seconds the hint counts down instead. For example, what=55 shows 5 seconds
			// left, what=8 shows 00:08 and what=50 shows 00:50.
			if (msg.what > 50) {
				recordHintText.setText("您还有" + (60 - msg.what) + "秒可以说话");
			} else if (msg.what < 10) {
				recordHintText.setText("00:0" + msg.what);
			} else {
				recordHintText.setText("00:" + msg.what);
			}
			if (recordPressed) {
				recordImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_down"));
			}else{
				recordImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_up"));
			}
			switch (i) {
			case 1:
				recordLeftImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_left0"));
				recordRightImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_right0"));
				break;
			case 2:
				recordLeftImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_left1"));
				recordRightImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_right1"));
				break;
			case 3:
				recordLeftImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_left2"));
				recordRightImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_right2"));
				break;
			case 4:
				recordLeftImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_left3"));
				recordRightImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_right3"));
				break;
			case 5:
				recordLeftImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_left4"));
				recordRightImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_right4"));
				break;
			case 6:
				recordLeftImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_left5"));
				recordRightImage.setBackgroundResource(ResourceTools.getResourceDrawable(IMMessageActivity.this, "yzx_im_record_right5"));
				break;
			}
		}
	}

	@Override
	public void msgHandle(ChatMessage msg) {
		if (voiceStatus != null) {
			if (voiceStatus.isStatus()) {
				for (int i = 0; i < messages.size(); i++) {
					ChatMessage item = messages.get(i);
					if (item.equals(msg) == false) {
						continue;
					}
					// A removal before the playing row moves that row up by one. For example,
					// playing at 5 and deleting index 2 leaves the index at 4. Deleting the
					// playing row itself stops the marker.
					if (i <= voiceStatus.getPos()) {
						if (i == voiceStatus.getPos()) {
							voiceStatus.clear();
						} else {
							voiceStatus.put(voiceStatus.getPos() - 1, voiceStatus
									.isStatus());
						}
					}
				}
			}
		}
		// Only the first element equal to msg is removed.
		synchronized (messages) {
			messages.remove(msg);
		}
		messageAdapter.notifyDataSetChanged();
		// Disabling transcript mode keeps the list from jumping to the bottom after a deletion.
		messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
	}

	public static void setActionBarConfig(ActionBarConfig actionBarConfig) {
		IMMessageActivity.actionBarConfig = actionBarConfig;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 106
				|| resultCode == RESULT_OK && requestCode == 108) {
			Uri uri = null;
			String path = "";

			int orientation = 0;
			uri = data.getData();
			Cursor cursor = this.getContentResolver().query(uri, null, null,
					null, null);
			// Only request 106 reads an orientation column from the content provider. Request 108
			// keeps orientation 0.
			if (cursor != null && requestCode == 106) {
				cursor.moveToFirst();
				if (cursor.getColumnIndex("orientation") != -1) {
					String ori = cursor.getString(cursor
							.getColumnIndex("orientation"));
					if (ori != null) {
						orientation = Integer.valueOf(ori);
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			CustomLog.i("RESULT_PATH:" + uri.toString());

			// Request 108 is used on SDK 19 and above (see pickImage), so its URI is resolved
			// through UriTools.getPath. Request 106 is resolved by hand below.
			if (requestCode == 108) {
				path = UriTools.getPath(this, uri);
			} else if (requestCode == 106) {
				if (uri != null) {
					if (uri.getScheme().toString().compareTo("content") == 0) {
						ContentResolver cr = this.getContentResolver();
						Cursor img_cursor = cr.query(uri, null, null, null, null);
						if (img_cursor != null) {
							if (img_cursor.moveToFirst()) {
								int col_NO = img_cursor
										.getColumnIndex(Media.DATA);
								if (col_NO >= 0) {
									path = img_cursor.getString(img_cursor
											.getColumnIndexOrThrow(Media.DATA));
									// Paths outside /data, /storage and /mnt get a /mnt prefix.
									// For example, /sdcard/a.jpg becomes /mnt/sdcard/a.jpg.
									if ((path.startsWith("/data")) || (path.startsWith("/storage")) || (path.startsWith("/mnt"))) {
									} else {
										path = "/mnt" + path;
									}
								}
							}
							img_cursor.close();
						}
					} else if (uri.getScheme().compareTo("file") == 0) {
						uri.toString();
						path = uri.toString().replace("file://", "");
						if (!path.startsWith("/storage")) {
							int start = path.indexOf("/sdcard");
							if (start != -1) {
								path = path.substring(start);
							}
							if (!path.startsWith("/mnt")) {
								path = "/mnt" + path;
							}
						}
					}
				}
			}
			try {
				// Compression writes a scaled and rotated copy, bounded by the screen size, into a
				// folder tied to the target id, and returns that copy's path. An empty result
				// aborts before any message is built, and hideMoreLayouts is not called in that
				// case.
				path = ImageTools.compressImage(path, orientation,screenWidth,screenHeight,conversationInfo.getTargetId());
				if (TextUtils.isEmpty(path)) {
					Toast.makeText(this, "选择图片异常，请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			CustomLog.i("RESULT_PATH:" + path);

			File file = new File(path);
			CustomLog.i("RESULT_PATH_EXISTS:" + file.exists());
			if (file.exists()) {
				ChatMessage message = null;
				switch (conversationInfo.getCategoryId()) {
				case PERSONAL:
					message = new SingleChat();
					break;
				case GROUP:
					message = new GroupChat();
					break;
				case DISCUSSION:
					message = new DiscussionChat();
					break;
				}

				if (message != null) {
					message = message.setSenderId(userInfo.getName())
							.setNickName(userInfo.getType())
							.setTargetId(conversationInfo.getTargetId());
					message.setMsgType(MSGTYPE.MSG_DATA_IMAGE);
					message.setContent(path).setPath(path);
					CustomLog.d("getCategoryId:"+conversationInfo.getCategoryId());
					// The bubble is posted with what=6 only when sendmessage reports true. A
					// rejected send adds nothing to the list.
					if (imManager.sendmessage(message)) {
						Message handlerMesseage = new Message();
						handlerMesseage.obj = message;
						handlerMesseage.what = 6;
						messageHandler.sendMessage(handlerMesseage);
					}
				}
			} else {
				Toast.makeText(this, "文件路径异常或发送文件不存在或者文件不能为中文", Toast.LENGTH_SHORT).show();
			}
			hideMoreLayouts();
		}

		if (requestCode == 101 && resultCode == RESULT_OK) {
			try {
				// An empty shotPath means the capture path was lost, so nothing is sent.
				if (TextUtils.isEmpty(shotPath)) {
					CustomLog.e("------拍摄异常-------");
					return;
				}
				int orientation = ImageTools.readOrientation(shotPath);
				// Here screenWidth is passed as both the width and the height bound.
				shotPath = ImageTools.compressImage(shotPath, orientation, screenWidth, screenWidth, conversationInfo.getTargetId());
			} catch (IOException e) {
				e.printStackTrace();
			}

			CustomLog.i("RESULT_PATH:" + shotPath);
			File file = new File(shotPath);
			CustomLog.i("RESULT_PATH_EXISTS:" + file.exists());

			if (file.exists()) {
				ChatMessage message = null;
				switch (conversationInfo.getCategoryId()) {
				case PERSONAL:
					message = new SingleChat();
					break;
				case GROUP:
					message = new GroupChat();
					break;
				case DISCUSSION:
					message = new DiscussionChat();
					break;
				}

				if (message != null) {
					message = message.setSenderId(userInfo.getName())
							.setNickName(userInfo.getType())
							.setTargetId(conversationInfo.getTargetId());
					message.setMsgType(MSGTYPE.MSG_DATA_IMAGE);
					message.setContent(shotPath).setPath(shotPath);
					CustomLog.d("getCategoryId:"+conversationInfo.getCategoryId());
					if (imManager.sendmessage(message)) {
						Message handlerMessage = new Message();
						handlerMessage.obj = message;
						handlerMessage.what = 6;
						messageHandler.sendMessage(handlerMessage);
					}
				}
			}
			hideMoreLayouts();
			// The path is cleared after use so a later onSaveInstanceState does not store a
			// finished capture.
			shotPath = "";
		}
		// This branch is checked first, so result 200 for 600 or 606 never reaches the RESULT_OK
		// clear-history branch below.
		if (resultCode == 200
				&& (requestCode == 600
				|| requestCode == 606)) {
			String background = "";

			if (data != null && data.hasExtra("background")) {
				background = data.getStringExtra("background");
			}
			
			Log.i(TAG, "data == null ?"+(data == null));
			Log.i(TAG, "getBackground:"+background);
			
			if (!"".equals(background)) {
				// Built-in choices are encoded as text ending in a digit. For example,
				// R.drawable.message_bg2 selects yzx_message_bg2. Any other value is treated as an
				// image file path.
				if (background.contains("R.drawable")) {
					int setting = Integer.valueOf(background.substring(background.length()-1));
					switch (setting) {
					case 1:
						resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg1"));
						break;
					case 2:
						resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg2"));
						break;
					case 3:
						resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg3"));
						break;
					}
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(background);
					// An image that cannot be decoded restores the stored background and returns
					// before anything is saved.
					if(bitmap==null){
						Log.i(TAG, "BitmapFactory.decodeFile == null,选择原来的图片");
						refreshBackground();
						return ;
					}
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					resizeLayout.getRootView().setBackgroundDrawable(
							drawable);
				}

				// The choice is saved as an Account: account holds the current user name, token
				// holds the conversation target id and server holds the background string.
				// refreshBackground reads it back through the account field.
				Account account = new Account();
				AccountManager.init();
				account.setAccount(AccountManager.getCurrentUser().getName());
				account.setToken(conversationInfo.getTargetId());
				account.setServer(background);
				AccountDao.open();
				AccountDao.save(account);
			}
		} else if (resultCode == 1
				&& requestCode == 606) {
			// A result of 1 from request 606 closes the chat screen.
			finish();
		} else if (resultCode == RESULT_OK && (requestCode == 600 || requestCode == 606)) {
			// Only the in-memory list is emptied here and the adapter redrawn.
			messages.clear();
			messageAdapter.notifyDataSetChanged();
		} else if (resultCode == RESULT_OK && requestCode == 202) {
			Log.i(TAG, "发送百度坐标:"+"latitude = "+data.getDoubleExtra("latitude", 0)+"，longitude = "+data.getDoubleExtra("longitude", 0));
			// The picked latitude and longitude are converted by CoordinateTools before the
			// LocationMapMsg is built. Both values are logged before and after conversion.
			LatLng lng = CoordinateTools.convert(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
			Log.i(TAG, "发送火星坐标:latitude = "+lng.latitude+"，longitude = "+lng.longitude+",path = "+data.getStringExtra("path"));
			LocationMapMsg msg = new LocationMapMsg(lng.latitude, lng.longitude, data.getStringExtra("address"), data.getStringExtra("path"));
			ChatMessage chatMsg = null ;
			switch (conversationInfo.getCategoryId()) {
			case PERSONAL:
				chatMsg = new SingleChat();
				break;
			case GROUP:
				chatMsg = new GroupChat();
				break;
			case DISCUSSION:
				chatMsg = new DiscussionChat();
				break;
			}
			if (chatMsg != null) {
				chatMsg.setTargetId(conversationInfo.getTargetId())
				.setNickName(userInfo.getType())
				.setSenderId(userInfo.getName())
				.setMsgType(MSGTYPE.MSG_DATA_LOCALMAP).setLocationMapMsg(msg)
				.setContent(msg.getThumbnailPath()).setIsFromMyself(false);
				Log.i(TAG, "发送位置消息 : "+msg.getDetailAddr());
				Message msgHandle = new Message();
				msgHandle.obj = chatMsg;
				msgHandle.what = 6;
				// Unlike the image branches, the bubble is posted before sendmessage and whatever
				// sendmessage returns.
				messageHandler.sendMessage(msgHandle);
				imManager.sendmessage(chatMsg);
			}
		}else if (requestCode == 303 && resultCode == RESULT_OK) {
			String CustomMsgContent = data.getStringExtra("send_msg");
			CustomMsg msg = null;
			try {
				// Emoji spans become code text, then the UTF-8 bytes are Base64-encoded. The
				// CustomMsg payload is the bytes of that Base64 string, and getView Base64-decodes
				// it for display.
				CustomMsgContent = replaceEmojiWithCodes(CustomMsgContent);
				CustomMsgContent = Base64.encodeToString(CustomMsgContent.getBytes("UTF-8"), Base64.DEFAULT);
				Log.i(TAG, "custom msg text = "+CustomMsgContent);
				msg = new CustomMsg(CustomMsgContent.getBytes("UTF-8"), CustomMsgContent.getBytes("UTF-8").length);
			} catch (Exception e) {}
			ChatMessage chatMsg = null;
			switch (conversationInfo.getCategoryId()) {
			case PERSONAL:
				chatMsg = new SingleChat();
				break;
			case GROUP:
				chatMsg = new GroupChat();
				break;
			case DISCUSSION:
				chatMsg = new DiscussionChat();
				break;
			}
			if (chatMsg != null && msg != null) {
				chatMsg.setTargetId(conversationInfo.getTargetId())
				.setNickName(userInfo.getType())
				.setSenderId(userInfo.getName())
				.setMsgType(MSGTYPE.MSG_DATA_CUSTOMMSG).setCustomMsg(msg)
				.setContent(CustomMsgContent).setIsFromMyself(false);
				Log.i(TAG, "发送自定义消息 : "+CustomMsgContent);
				Message msgHandle = new Message();
				msgHandle.obj = chatMsg;
				msgHandle.what = 6;
				messageHandler.sendMessage(msgHandle);
				imManager.sendmessage(chatMsg);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		defaultHeadBitmap = BitmapFactory.decodeResource(getResources(), ResourceTools.getResourceDrawable(this, "yzx_person"));
		//判断是否是demo环境或者集成环境
		if (UCS_IMUIManager.getInstance().context != null) {
			UCS_IMUIManager.getInstance().putActivity(this);
		}
		else {
			YZXMainApplication.instance.addActivity(this);
		}
		inflater = LayoutInflater.from(IMMessageActivity.this);
		rootView = ResourceTools.getLayout(this, "yzx_activity_conversation", null, inflater);
		setContentView(rootView);
		imManager = IMManager.getInstance(IMMessageActivity.this);
		imManager.setSendMsgListener(this);
		conversationInfo = (ConversationInfo) getIntent().getSerializableExtra(
				"conversation");
		AccountManager.init();
		userInfo = AccountManager.getCurrentUser();
		
		UCSMessageCell cell = (UCSMessageCell) getIntent().getParcelableExtra(
				"cell");
		if (cell != null) {
			headHelper = new ChatCellPresenter(conversationInfo, cell,userInfo);
			if (!TextUtils.isEmpty(cell.id)) {
				CustomLog.e("has head onClick Listener id");
			}
		} else {
			headHelper = new ChatCellPresenter(conversationInfo, null, userInfo);
		}
		// Marks the conversation read as soon as it opens. loadConversation and back-key handling
		// repeat this.
		conversationInfo.clearMessagesUnreadStatus();

		AccountDao.open();
		// Loads the stored background record for this conversation. It is keyed by target id (see
		// onActivityResult).
		account = AccountDao.queryAccount(conversationInfo.getTargetId());

		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("conversation") != null) {
			// A saved conversation replaces the intent's copy for the rest of setup. headHelper
			// and account above were built from the intent copy.
			conversationInfo = (ConversationInfo) savedInstanceState.getSerializable("conversation");
		}

		if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("shot_path"))) {
			Log.i(TAG, "拍摄异常，获取原来的shot_path");
			shotPath = savedInstanceState.getString("shot_path");
		}
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		resizeLayout = (ResizeRelativeLayout)ResourceTools.getViewFromID(IMMessageActivity.this, "im_immessage", rootView);
		operateLayout = (YZXVisibleLinearLayout) ResourceTools.getViewFromID(IMMessageActivity.this, "yzx_operate", rootView);
		operateLayout.setmOnVisibilityChangedListener(new SoftInputVisibilityListener(this));
		resizeLayout.setmOnSizeChangeListener(new SizeChangeListener(this));
		recordHintText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "im_tv_record", rootView);
		messageList = (MyListView) ResourceTools.getViewFromID(IMMessageActivity.this,"messagelist", rootView);
		messageList.setDivider(null);
		messageList.setTopRefresh(true);
		messageAdapter = new MessageAdapter();
		messageList.setAdapter(messageAdapter);
		// Transcript mode starts at always-scroll so the first load and new arrivals show the
		// newest message.
		messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		messageAdapter.loadConversation(this, conversationInfo);
		// Selects the last row after the first load of up to 20 messages.
		messageList.setSelection(messageList.getCount() - 1);
		recordHintText.setText("按住说话");
		topBar = (YzxTopBar) ResourceTools.getViewFromID(IMMessageActivity.this, "yzx_topbar", rootView);
		infoButton = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "imbtn_info", rootView);
		infoButton.setVisibility(View.VISIBLE);
		unreadText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "tv_number", rootView);
		unreadText.setVisibility(View.VISIBLE);
		titleText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "tv_title", rootView);
		inputEditText = (EditText) ResourceTools.getViewFromID(IMMessageActivity.this, "im_send_text", rootView);
		sendButton = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "im_send_btn", rootView);
		keyLayout = (RelativeLayout) ResourceTools.getViewFromID(
				IMMessageActivity.this, "im_key", rootView);
		audioLayout = (RelativeLayout) ResourceTools.getViewFromID(IMMessageActivity.this, "im_audio", rootView);
		moreContainer = (RelativeLayout) ResourceTools.getViewFromID(IMMessageActivity.this, "im_more", rootView);
		fileButton = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this,"im_ll_file", rootView);
		shotButton = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this,"im_ll_shot", rootView);
		locationButton = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "im_ll_location", rootView);
		customMsgButton = (TextView) ResourceTools.getViewFromID(this, "im_ll_customMsg", rootView);
		moreLayout = (LinearLayout) ResourceTools.getViewFromID(
				IMMessageActivity.this, "im_ll_more", rootView);
		recordLayout = (LinearLayout) ResourceTools.getViewFromID(
				IMMessageActivity.this, "im_ll_record", rootView);
		imagesLayout = (LinearLayout) ResourceTools.getViewFromID(
				IMMessageActivity.this, "im_ll_images", rootView);
		recordImage = (ImageView) ResourceTools.getViewFromID(
				IMMessageActivity.this, "im_iv_record", rootView);

		recordLeftImage = (ImageView) ResourceTools.getViewFromID(
				IMMessageActivity.this, "im_iv_record_left", rootView);
		recordRightImage = (ImageView) ResourceTools.getViewFromID(
				IMMessageActivity.this, "im_iv_record_right", rootView);
		sendImageButton = (ImageView) ResourceTools.getViewFromID(
				IMMessageActivity.this, "im_send_image", rootView);
		
		fileButton.setOnTouchListener(this);
		shotButton.setOnTouchListener(this);
		locationButton.setOnTouchListener(this);
		customMsgButton.setOnTouchListener(this);

		networkLayout = (LinearLayout) ResourceTools.getViewFromID(IMMessageActivity.this, "im_network", rootView);
		if (NetWorkTools.isNetWorkConnect(this)) {
			networkLayout.setVisibility(View.GONE);
		} else {
			networkLayout.setVisibility(View.VISIBLE);
		}
		
		DraftDao.getInstance();
		// A saved draft is kept in the Profile avatar field. Non-empty text is restored with the
		// cursor at its end, and the send button replaces the more button.
		Profile draft = DraftDao.queryDraft(conversationInfo.getTargetId());
		String avatar = "";
		if (draft != null) {
			avatar = draft.getAvatar();
		}
		
		if (!"".equals(avatar)) {
			inputEditText.setText(avatar);
			inputEditText.setSelection(inputEditText.getText().length());
			moreContainer.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
		
		unreadCount = IMManager.getInstance(IMMessageActivity.this).getUnreadCountAll();
		// The unread badge is capped for display. For example, 150 unread shows 消息(99+), 7 shows
		// 消息(7) and 0 shows nothing.
		if (unreadCount > 99) {
			unreadText.setText("消息(99+)");
		} else if (unreadCount > 0) {
			unreadText.setText("消息(" + unreadCount + ")");
		} else {
			unreadText.setText("");
		}
		
		/**
		 * 刷新背景
		 */
		refreshBackground();

		// Group conversations hide the info button on the top bar.
		if (conversationInfo.getCategoryId()==CategoryId.GROUP) {
			topBar.setInfoVisibility(View.GONE);
		}
		// Keeps the soft keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		titleText.setText(conversationInfo.getConversationTitle());
		topBar.setTitle(conversationInfo.getConversationTitle());
		topBar.setBackBtnOnclickListener(new StopPlayAndClearClickListener(this));
		messageList.setonRefreshListener(new RefreshListener(this));
		messageList.setOnTouchListener(new HideKeyboardTouchListener(this));
		messageList.setOnScrollListener(new ScrollStateListener(this));
		if (conversationInfo.getCategoryId()==CategoryId.DISCUSSION) {
			infoButton.setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_im_infos"));
		}
		topBar.setInfoBtnOnclickListener(new DiscussionInfoClickListener(this));
		sendImageButton.setOnClickListener(new EmojiToggleClickListener(this));
		inputEditText.setOnTouchListener(new MessageListTouchListener(this));

		inputEditText.addTextChangedListener(new InputTextWatcher(this));
		inputEditText.setOnClickListener(new SendButtonClickListener(this));
		sendButton.setOnClickListener(new SendTextClickListener(this));
		keyLayout.setOnClickListener(new ShowVoiceInputClickListener(this));
		audioLayout.setOnClickListener(new KeyboardToggleClickListener(this));
		moreContainer.setOnClickListener(new ShowMoreClickListener(this));

		fileButton.setOnClickListener(new ChooseImageClickListener(this));
		shotButton.setOnClickListener(new TakePhotoClickListener(this));
		locationButton.setOnClickListener(new OpenMapClickListener(this));
		customMsgButton.setOnClickListener(new OpenCustomMsgClickListener(this));
		recordImage.setOnTouchListener(new VoiceRecordTouchListener(this));
		// uiHandler runs on the main thread using MessageHandlerCallback. It is separate from
		// messageHandler.
		uiHandler = new Handler(new MessageHandlerCallback(this));
		selfName = userInfo.getName();
		// Falls back to a fixed label when the current user has no name. The label is also used to
		// find the user's own avatar URL in getView.
		if (selfName == null) {
			selfName = "我";
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);

		/**
		 * 为消息更新监听器设置返回线程
		 */
		messageHandler = new MessageUiHandler(this);
		topBar.initActionBar(actionBarConfig);
	}

	/**
	 * Adapts the shared messages list into two row layouts. Outgoing messages use the right layout
	 * and incoming ones the left. Each row shows time, avatar, send status and type-specific
	 * content.
	 */
	final class MessageAdapter extends BaseAdapter {
		final IMMessageActivity activity = IMMessageActivity.this;
		IMMessageActivity activityRef;

		/**
		 * Replaces messages with the newest 20 from offset 0, clears their unread flags and
		 * redraws. A null conversation leaves the list unchanged but still redraws.
		 */
		public final void loadConversation(Context context,
				ConversationInfo conversationInfo) {
			activityRef = (IMMessageActivity) context;
			if (conversationInfo != null) {
				messages = conversationInfo.getLastestMessages(0, 20);
				conversationInfo.clearMessagesUnreadStatus();
			}
			super.notifyDataSetChanged();
		}

		public final int getCount() {
			return messages.size();
		}

		public final Object getItem(int position) {
			return messages.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final int getItemViewType(int position) {
			return messages.get(position).getIsFromMyself() ? 0
					: 1;
		}

		public final View getView(final int position, View view,
				ViewGroup viewGroup) {
			final ChatMessage message = messages.get(position);
			
			ViewHolder viewHolder = null;

			// Tells MyListView the top row is visible, which lets its pull-to-refresh load older
			// messages.
			if (position == 0) {
				messageList.onIsRefresh(true);
			} else {
				messageList.onIsRefresh(false);
			}
			
			int type = getItemViewType(position);

			// New rows inflate the layout for their type and store a ViewHolder in the tag.
			// Recycled rows reuse that holder. HolderPair is created but not filled.
			if (view == null) {
				HolderPair holderPair = new HolderPair();
				try {
					LayoutInflater layoutInflater = LayoutInflater.from(IMMessageActivity.this);
					if (type == 0) {
						view = ResourceTools.getLayout(IMMessageActivity.this, "yzx_listitem_message_right", null,layoutInflater);
						viewHolder = createViewHolder(view);
					} else {
						view = ResourceTools.getLayout(IMMessageActivity.this, "yzx_listitem_message_left", null ,layoutInflater);
						viewHolder = createViewHolder(view);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			if (headHelper!=null) {
				headHelper.bindView(IMMessageActivity.this, view, message);
			}
			
			if (type == 1) {
				viewHolder.systemMsgText.setVisibility(View.GONE);
			}
			// Recycled rows may still show another message's widgets, so every optional part is
			// hidden first and then shown per message type.
			viewHolder.headImage.setVisibility(View.VISIBLE);
			viewHolder.headImage.setOnClickListener(new SenderAvatarClickListener(this,message));
			viewHolder.voiceTimeText.setVisibility(View.GONE);
			viewHolder.voiceImage.setVisibility(View.GONE);
			viewHolder.repeatImage.setVisibility(View.GONE);
			viewHolder.chatImage.setVisibility(View.GONE);
			viewHolder.contentText.setVisibility(View.GONE);
			viewHolder.unreadImage.setVisibility(View.GONE);
			viewHolder.customText.setVisibility(View.GONE);

			if (message.getIsFromMyself()) {
				// Send status sets the spinner and resend icon. Status 1 or 6 shows progress, 2
				// shows neither, and 3, 7 or 8 shows the resend icon. Other values keep the
				// earlier state.
				switch (message.getSendStatus()) {
				case 1:
				case 6:
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					viewHolder.repeatImage.setVisibility(View.GONE);
					break;
				case 2:
					viewHolder.progressBar.setVisibility(View.GONE);
					viewHolder.repeatImage.setVisibility(View.GONE);
					break;
				case 3:
				case 7:
				case 8:
					viewHolder.progressBar.setVisibility(View.GONE);
					viewHolder.repeatImage.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}
			String currentUrl = "";
			// Personal chats show the peer's avatar, and group or discussion chats show the
			// sender's. The user's own messages then use selfName instead.
			switch (conversationInfo.getCategoryId()) {
			case PERSONAL:
				currentUrl=ContactTools.getUrlByUserId(conversationInfo.getTargetId());
				break;

			case GROUP:
			case DISCUSSION:
				currentUrl=ContactTools.getUrlByUserId(message.getSenderId());
				break;
			}
			if (message.getIsFromMyself()) {
				currentUrl=ContactTools.getUrlByUserId(selfName);
			}
			if (!TextUtils.isEmpty(currentUrl)) {
				ImageLoader.displayImage(currentUrl, viewHolder.headImage, defaultHeadBitmap, defaultHeadBitmap);
			}else{
				viewHolder.headImage.setImageBitmap(defaultHeadBitmap);
			}
			String displayTime;
			
			if (dateFormat == null) {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			}
			// The first row is compared with an empty string. Other rows are compared with the
			// previous message's time, and an empty result hides the timestamp.
			if (position == 0) {
				displayTime = TimeTools.getDisplayTime(dateFormat
						.format(new Date(message.getSendTime())), "");
			} else {
				displayTime = TimeTools.getDisplayTime(dateFormat
						.format(new Date(message.getSendTime())), dateFormat
						.format(new Date(messages.get(position - 1)
								.getSendTime())));
			}
			
			if (TextUtils.isEmpty(displayTime)) {
				viewHolder.timeText.setVisibility(View.GONE);
			} else {
				viewHolder.timeText.setVisibility(View.VISIBLE);
				viewHolder.timeText.setText(displayTime);
			}
			
			switch (message.getMsgType()) {
			case MSG_DATA_TEXT:
				viewHolder.headImage.setVisibility(View.VISIBLE);
				viewHolder.contentText.setVisibility(View.VISIBLE);
				viewHolder.contentText.setText(message.getContent());
				viewHolder.contentText.setOnLongClickListener(new TextLongClickListener(this,message));
				break;
			case MSG_DATA_VOICE:
				viewHolder.headImage.setVisibility(View.VISIBLE);
				viewHolder.contentText.setVisibility(View.VISIBLE);
				if (message.getSendStatus() == 1) {
					viewHolder.voiceTimeText.setVisibility(View.GONE);
				}
				viewHolder.voiceTimeText.setVisibility(View.VISIBLE);
				viewHolder.voiceImage.setVisibility(View.VISIBLE);
				viewHolder.voiceTimeText.setText(message.getContent() + "\"");
				if (!message.getIsFromMyself()) {
					if (message.getSendStatus() == 1) {
						viewHolder.unreadImage.setVisibility(View.GONE);
						viewHolder.voiceTimeText.setVisibility(View.GONE);
						viewHolder.repeatImage.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.VISIBLE);
					} else if (message.getSendStatus() == 2) {
						// For a received voice note, read status 5 shows the unread dot.
						if (message.getReadStatus() == 5) {
							viewHolder.unreadImage.setVisibility(View.VISIBLE);
						} else {
							viewHolder.unreadImage.setVisibility(View.GONE);
						}
						viewHolder.voiceTimeText.setVisibility(View.VISIBLE);
						viewHolder.repeatImage.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.GONE);
					} else if (message.getSendStatus() == 8
							|| message.getSendStatus() == 3
							|| message.getSendStatus() == 7) {
						viewHolder.unreadImage.setVisibility(View.GONE);
						viewHolder.repeatImage.setVisibility(View.VISIBLE);
						viewHolder.repeatImage.setOnClickListener(new VoiceRedownloadClickListener(this, message));
						viewHolder.progressBar.setVisibility(View.GONE);
					}
				}
				// Voice content holds the duration in seconds, and the bubble grows by one space
				// for every 2 seconds past 6. For example, 10 seconds gives 6+2=8 spaces and 11
				// seconds gives 9. A non-numeric content would throw here.
				int length = Integer.valueOf(message.getContent());
				if (length > 6) {
					String space = "      ";
					for (int index = 6; index < length; index += 2) {
						space += " ";
					}
					viewHolder.contentText.setText(space);
				} else {
					viewHolder.contentText.setText("      ");
				}
				
				final String voicePath = message.getPath();
				final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.voiceImage
						.getBackground();
				animationDrawable.setOneShot(false);
				
				// Only the row matching the active voiceStatus position animates. Its drawable is
				// kept in voiceAnimation, and every other row's animation is stopped.
				if (voiceStatus.getPos() >= 0 && voiceStatus.getPos() == position
						&& voiceStatus.isStatus()) {
					animationDrawable.selectDrawable(0);
					animationDrawable.start();
					voiceAnimation = animationDrawable;
				} else {
					animationDrawable.stop();
				}
			
				viewHolder.contentText
				.setOnClickListener(new VoicePlayClickListener(this,message,
								viewHolder.unreadImage, position,
								animationDrawable, voicePath));
				viewHolder.contentText.setOnLongClickListener(new MessageLongClickListener(this,message));
				break;
			case MSG_DATA_IMAGE:
				viewHolder.headImage.setVisibility(View.VISIBLE);
				viewHolder.chatImage.setVisibility(View.VISIBLE);
				// The location flag is reset because the same image view also draws map
				// thumbnails.
				viewHolder.chatImage.setLocation(false);
				ImageTools.showImage(message.getContent(),viewHolder.chatImage, screenWidth, screenHeight, message.getIsFromMyself());
				viewHolder.chatImage.setOnClickListener(new ImageClickListener(this, message));
				viewHolder.chatImage.setOnLongClickListener(new VoiceLongClickListener(this,message));
				break;
			case MSG_DATA_SYSTEM:
				viewHolder.headImage.setVisibility(View.GONE);
				viewHolder.nameText.setVisibility(View.GONE);
				viewHolder.contentText.setVisibility(View.GONE);
				viewHolder.systemMsgText.setVisibility(View.VISIBLE);
				viewHolder.systemMsgText.setText(message.getContent());
				break;
			case MSG_DATA_LOCALMAP:
				viewHolder.headImage.setVisibility(View.VISIBLE);
				viewHolder.chatImage.setVisibility(View.VISIBLE);
				viewHolder.chatImage.setLocation(true);
				viewHolder.chatImage.setLocationText(message.getLocationMapMsg().getDetailAddr());
				ImageTools.showLocation(IMMessageActivity.this, message.getLocationMapMsg().getThumbnailPath(), viewHolder.chatImage, screenWidth, screenHeight);
				viewHolder.chatImage.setOnLongClickListener(new MessagePopLongClickListener(this,message));
				viewHolder.chatImage.setOnClickListener(new LocationClickListener(this,message));
				break;
			case MSG_DATA_CUSTOMMSG:
				viewHolder.customText.setVisibility(View.VISIBLE);
				// The payload bytes hold Base64 text, which is decoded with the platform default
				// charset for display.
				viewHolder.customText.setText(new String(Base64.decode(message.getCustomMsg().getContent(), Base64.DEFAULT)));
				viewHolder.customText.setOnLongClickListener(new TextLongClickPopListener(this,message));
				viewHolder.contentText.setOnClickListener(null);
				break;
			}
				
			// Outgoing rows get a resend handler on the repeat icon. The message is stored in its
			// tag.
			if (message.getIsFromMyself()) {
				viewHolder.repeatImage.setTag(message);
				viewHolder.repeatImage.setOnClickListener(new ResendClickListener(this,message));
			}
			
			return view;
		}

		/**
		 * Two layouts, right and left, match the 0 and 1 values from getItemViewType.
		 */
		public final int getViewTypeCount() {
			return 2;
		}

		final class HolderPair {
			public ViewHolder leftHolder;
			public ViewHolder rightHolder;
		}
		final class ViewHolder {
			public TextView systemMsgText;
			public TextView timeText;
			public RelativeLayout itemLayout;
			public ImageView headImage;
			public IMChatImageView chatImage;
			public TextView contentText;
			public TextView customText;
			public TextView voiceTimeText;
			public ImageView voiceImage;
			public ImageView unreadImage;
			public TextView nameText;
			public ProgressBar progressBar;
			public ImageView repeatImage;
		}

		/**
		 * Looks up each row widget by resource name within the inflated row view. systemMsgText
		 * and customText must exist in both layouts, because getView uses them for either type.
		 */
		private ViewHolder createViewHolder(View view) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.systemMsgText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list_system_msg", view);
			viewHolder.customText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_custom_tv", view);
			viewHolder.timeText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list_time", view);
			viewHolder.itemLayout = (RelativeLayout) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list", view);
			viewHolder.headImage = (ImageView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list_head", view);
			viewHolder.chatImage = (IMChatImageView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list_iv", view);
			viewHolder.contentText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list_tv", view);
			viewHolder.voiceTimeText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_voice_time", view);
			viewHolder.nameText = (TextView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list_name", view);
			viewHolder.voiceImage = (ImageView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_voice_image", view);
			viewHolder.unreadImage = (ImageView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_voice_unread", view);
			viewHolder.progressBar = (ProgressBar) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list_pb", view);
			viewHolder.repeatImage = (ImageView) ResourceTools.getViewFromID(IMMessageActivity.this, "message_list_repeat", view);
			return viewHolder;
		}

		public final void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceiveMessage(List messages) {
		List myMsgs = new ArrayList();
		int myMsgCount = 0, noMyMsgCount=0;
		// Walks backwards and inserts at the front, which keeps arrival order. Collection stops
		// after 21 matching messages, or after 21 from other conversations.
		for (int i = messages.size() - 1; i >= 0; i--) {
			ChatMessage message = (ChatMessage) messages.get(i);
			if (message.getParentID().equals(conversationInfo.getTargetId())) {
				myMsgs.add(0, message);
				myMsgCount++;
				CustomLog.d("onReceiveMessage content:"+message.getContent());
				if (myMsgCount > 20) {
					CustomLog.e("接受到当前会话消息太多，只添加20条");
					break;
				}
			} else {
				noMyMsgCount ++;
				if(noMyMsgCount>20){
					CustomLog.e("接受到其他会话消息太多，break 防止Handle 卡死");
					break;
				}
			}
			if (message.getMsgType()==MSGTYPE.MSG_DATA_TEXT) {
				CustomLog.d("收到文字消息:"+message.getContent());
			} 
			if (message.getMsgType()==MSGTYPE.MSG_DATA_IMAGE) {
				CustomLog.d("收到图片消息:"+message.getPath());
			}
		}
		Message msg = messageHandler.obtainMessage();
		msg.obj = myMsgs;
		msg.what = 1;
		messageHandler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		// Clears the notification unread count each time the chat returns to the foreground.
		NotificationTools.clearUnreadNum();
		titleText.setText(conversationInfo.getConversationTitle());
		// Discussion chats prefer the current discussion name from IMManager over the stored
		// title.
		if (conversationInfo.getCategoryId()==CategoryId.DISCUSSION) {
			if (imManager.getDiscussionInfo(conversationInfo.getTargetId())!=null) {
				titleText.setText(imManager.getDiscussionInfo(conversationInfo.getTargetId()).getDiscussionName());
			}
		}
		// A title in the shared action bar config overrides the conversation title on the top bar.
		if (actionBarConfig!=null && actionBarConfig.mTitle!=null) {
			topBar.setTitle(actionBarConfig.mTitle);
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The conversation and any pending camera path are saved so onCreate can restore them when
		// the activity is recreated.
		outState.putSerializable("conversation", conversationInfo);
		if (!TextUtils.isEmpty(shotPath)) {
			outState.putString("shot_path", shotPath);
		}
		// The contact list is saved under friends when it is non-empty.
		if (ContactTools.getSourceDateList()!=null && ContactTools.getSourceDateList().size()>0) {
			outState.putParcelableArrayList("friends", (ArrayList)ContactTools.getSourceDateList());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "IMMessageActivity onDestroy");
		// Unregistering the receiver and removing the send listener stop callbacks into the
		// destroyed activity.
		unregisterReceiver(networkReceiver);
		voiceStatus.clear();
		imManager.removeSendMsgListener(this);
		super.onDestroy();
		
		//判断是否是demo环境或者集成环境
		if (UCS_IMUIManager.getInstance().context != null) {
			UCS_IMUIManager.getInstance().removeActivity(this);
		} else {
			YZXMainApplication.instance.removeActivity(this);
		}
		// Removes the head click listener registered for this cell id. The returned value is
		// logged.
		if (headHelper != null && headHelper.getCell() != null && !TextUtils.isEmpty(headHelper.getCell().id)) {
			CustomLog.e("remove head onClick Listener ："+UCS_IMUIManager.headHandler.removeHeadListener(headHelper.getCell().id));
		}
	}

	/**
	 * Applies the stored background. If none is stored, bg3 is applied and saved, and an Account
	 * is created first when none exists. R.drawable text selects a built-in image, and digits
	 * other than 1 to 3 fall back to bg3. A file path is decoded at screen size, and a failed
	 * decode also falls back to bg3 and is saved.
	 */
	private void refreshBackground() {
		String path = "";
		if (account !=null) {
			path = account.getServer();
			Log.i(TAG, "path = "+path);
		}
		if ("".equals(path)) {
			resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg3"));
			if (account ==null) {
				account =new Account();
				account.setToken(conversationInfo.getTargetId());
				AccountManager.init();
				account.setAccount(AccountManager.getCurrentUser().getName());
			}
			account.setServer("R.drawable.message_bg3");
			AccountDao.open();
			AccountDao.save(account);
		} else {
			if (path.contains("R.drawable")) {
				int setting = Integer.valueOf(path.substring(path.length()-1));
				switch (setting) {
				case 1:
					resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg1"));
					break;
				case 2:
					resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg2"));
					break;
				case 3:
					resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg3"));
					break;
				default:
					resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg3"));
				}
			} else {
				Bitmap bmpObj = ImageTools.decodeBitmap(path, screenWidth, screenHeight);
				
				if (bmpObj !=null) {
					BitmapDrawable drawable = new BitmapDrawable(bmpObj);
					resizeLayout.getRootView().setBackgroundDrawable(drawable);
				} else {
					resizeLayout.getRootView().setBackgroundResource(ResourceTools.getResourceDrawable(this, "yzx_message_bg3"));
					if (account !=null) {
						account.setServer("R.drawable.message_bg3");
						AccountDao.open();
						AccountDao.save(account);
					}
				}
			}
		}
	}

	/**
	 * 隐藏显示区域
	 */
	final void hideMoreLayouts() {
		// Collapses the operation area and each input panel. The back key uses this visibility to
		// decide whether to close the panel or the screen.
		operateLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
		imagesLayout.setVisibility(View.GONE);
	}

	/**
	 * 隐藏软键盘，显示语音切换按钮并收起各面板
	 */
	static void switchToTextMode(IMMessageActivity activity) {
		// peekDecorView returns null before the window has a decor view, and the keyboard call is
		// skipped in that case.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		activity.keyLayout.setVisibility(View.GONE);
		activity.audioLayout.setVisibility(View.VISIBLE);
		activity.moreLayout.setVisibility(View.GONE);
		activity.recordLayout.setVisibility(View.GONE);
		activity.imagesLayout.setVisibility(View.GONE);
	}

	/**
	 * 重新开始录音计时，每秒触发一次
	 */
	static void startRecordTimer(IMMessageActivity activity) {
		// A cancelled Timer cannot schedule new tasks, so a fresh Timer is made each time. The
		// counter restarts at 0, and ticks run every 1000 ms starting immediately.
		if (activity.recordTimer != null) {
			activity.recordTimer.cancel();
			activity.recordTimer = null;
		}
		if (activity.recordTimer == null) {
			activity.recordTimer = new Timer();
		}
		activity.recordSeconds = 0;
		activity.recordTimer.scheduleAtFixedRate(new TickTimerTask(activity), 0L, 1000L);
	}

	static void stopRecordTimer(IMMessageActivity activity) {
		if (activity.recordTimer != null) {
			activity.recordTimer.cancel();
			activity.recordTimer = null;
		}
	}

	/**
	 * 1：从相册选择图片，2：拍照
	 */
	static void pickImage(IMMessageActivity activity, int source) {
		// Source 1 opens a JPEG picker and source 2 the camera. Other values do nothing.
		switch (source) {
		case 1: {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/jpeg");
			// SDK 19 and above use request 108 so onActivityResult resolves the URI with
			// UriTools.getPath. Older versions use 106 and manual path handling.
			if (Build.VERSION.SDK_INT >= 19) {
				activity.startActivityForResult(intent, 108);
				break;
			}
			activity.startActivityForResult(intent, 106);
			break;
		}
		case 2: {
			// The camera writes to the app's pictures folder, shared through its FileProvider.
			File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "img_" + System.currentTimeMillis() + ".jpg");
			// The path is stored before launch because onActivityResult for request 101 reads it
			// from shotPath. The authority string must match the provider declared for this
			// package.
			activity.shotPath = file.getPath();
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
			activity.startActivityForResult(intent, 101);
			break;
		}
		default:
			break;
		}
	}

	public final void hideKeyboard() {
		// Skips the InputMethodManager call when keyboardHidden says the keyboard is already
		// hidden.
		if (!keyboardHidden) {
			((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// Inserts the tapped emoji into the input field.
		EmojiconsFragment.input(inputEditText, emojicon);
	}
	
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Applies the emoji panel's backspace to the input field.
		EmojiconsFragment.backspace(inputEditText);
	}

	/**
	 * Returns plain text with each EmojiconSpan replaced by its code. For example, "hi" followed
	 * by one emoji span becomes "hi" plus that emoji's code. The builder moves the remaining spans
	 * as earlier ones change length, so the offsets stay valid in the loop.
	 */
	public static String replaceEmojiWithCodes(CharSequence text) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		EmojiconSpan[] emojiSpans = sb.getSpans(0, text.length(), EmojiconSpan.class);
		for (int i = 0; i < emojiSpans.length; i++) {
			EmojiconSpan span = emojiSpans[i];
			String code = EmojiconHandler.getEmojiCode(span.getmResourceId());
			sb.replace(sb.getSpanStart(span), sb.getSpanEnd(span), code);
		}
		// No spans remain, so the result is plain text.
		sb.clearSpans();
		return sb.toString();
	}

	@Override
	public void onSendMsgRespone(ChatMessage msg) {
		// Re-enables always-scroll so the refresh posted with what=7 shows the newest message.
		messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		messageHandler.sendEmptyMessage(7);
		CustomLog.d("onSendMsgRespone");
	}

	@Override
	public void onDownloadAttachedProgress(String docId, String url, int total,
			int progress) {

	}

	@Override
	public void onFinishedRecordingVoice(int recordSeconds) {
		
	}

	@Override
	public void onFinishedPlayingVoice() {
		// Turns off auto-scroll before the what=7 refresh so stopping playback does not move the
		// list.
		messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		voiceStatus.clear();
		messageHandler.sendEmptyMessage(7);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first closes an open operation panel. Only when no panel is open does it mark
			// messages read, stop voice playback and finish.
			if(operateLayout.getVisibility() == View.VISIBLE) {
				hideMoreLayouts();
			} else {
				conversationInfo.clearMessagesUnreadStatus();
				imManager.stopPlayerVoice();
				finish();
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView textView =null;
		if (v.getId()==ResourceTools.getId(IMMessageActivity.this, "im_ll_file")) {
			textView =fileButton;
		}else if (v.getId()==ResourceTools.getId(IMMessageActivity.this, "im_ll_shot")) {
			textView = shotButton;
		}else if (v.getId()==ResourceTools.getId(IMMessageActivity.this, "im_ll_location")) {
			textView = locationButton;
		}else if (v.getId()==ResourceTools.getId(IMMessageActivity.this, "im_ll_customMsg")) {
			textView = customMsgButton;
		}
		if (textView !=null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				textView.setTextColor(getResources().getColor(ResourceTools.getColorId(IMMessageActivity.this, "more_operate_p")));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				textView.setTextColor(getResources().getColor(ResourceTools.getColorId(IMMessageActivity.this, "more_operate_n")));
				break;
			}	
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		// A voice note still playing when the screen pauses is stopped and its marker cleared, and
		// the list is refreshed with what=7.
		if (voiceStatus != null && voiceStatus.getPos() >= 0) {
			imManager.stopPlayerVoice();
			messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			voiceStatus.clear();
			voiceAnimation = null;
			messageHandler.sendEmptyMessage(7);
		}
		super.onPause();
	}
}
