/*
 * Static helper that links the app's session and address book to an IM UI library.
 * loginCurrentUser finds the current user's own contact entry, stores its IM id and name in static
 * fields, connects, and then loads all contacts into the library's friend list on a background
 * thread. The chat-opening methods check the stored IM id first and supply the id and nickname
 * through library callbacks. logout disconnects and clears only the friend list; the stored id and
 * name stay until they are set again.
 */
package cn.telvobex.feep.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.trans.ChatTransContent;
import com.lanlevio.im_UIdemo.trans.UCSTransContent;
import com.lanlevio.im_UIdemo.trans.domain.UCSConversation;
import com.lanlevio.im_UIdemo.trans.domain.UCSUser;
import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.model.SortModel;
import com.yzxIM.IMManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.ArrayList;
import java.util.List;

@Keep
public class IMHelper {

    /**
     * Friend list given to the UI manager. loadFriendListContacts replaces it and unIMHelper
     * clears it, both synchronized on the class; addSortModel appends to it and is called only
     * from the synchronized load.
     */
    private static List<SortModel> lists = new ArrayList<>();
    private static String imid;
    private static String nickName;

    /**
     * Only logs the login outcome; no field changes on success or failure, so callers cannot
     * observe a failed connect here.
     */
    private static final ILoginListener listener = new ILoginListener() {
        @Override
        public void onLogin(UcsReason reason) {
            //登录状态监听
            Logger.error("IM>>>>>>>>>>>", "-->>>>modelHandler:登陆消息:" + reason.getMsg() + ">>>>" + reason.getReason());

        }
    };

    public static void login(String userID) {
        try {
            // Action bar styles are applied before connecting. Any exception from either step is
            // printed and swallowed, so the caller gets no failure signal.
            initAllActionBarColor();
            UCS_IMUIManager.connect(userID, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once the address book is in: logs the user in to IM with the IM id of their own entry, under their name, and
     * hands the contacts over as the friend list. Nothing happens when the entry has no IM id.
     */
    public static void loginCurrentUser() {
        // The first entry whose user id matches the session and whose IM id is non-empty wins. A
        // matching entry with an empty IM id is skipped, so a later duplicate could still match.
        for (ContactItem item : AddressBookDataManager.getInstance().queryAllContacts()) {
            if (TextUtils.equals(item.userId, UserSession.getInstance().getUserId()) && !TextUtils.isEmpty(item.imid)) {
                // The id and name are stored before connecting, so getLocalUser already returns
                // the id while the friend list loads.
                setImid(item.imid);
                setNickName(item.name);
                login(item.imid);
                setFriendListContacts();
                return;
            }
        }
    }

    private static void addSortModel(String userID, String userName, String imageHref) {
        // The server address is used as a plain prefix: a base of "base" and an imageHref of
        // "/a.png" give the URL "base/a.png". No separator is added.
        String cwork = UserSession.getInstance().getServerAddress();
        // Contacts with an empty IM id or an empty name never reach the list. Callers pass the
        // contact's IM id as userID.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userName)) return;
        SortModel model = new SortModel();
        model.setId(userID);
        model.setName(userName);
        if (!TextUtils.isEmpty(imageHref)) {
            model.setUrl(cwork + imageHref);
        }
        lists.add(model);
    }

    public static void setFriendListContacts() {
        // Each call starts a new thread. Concurrent loads run one after another because
        // loadFriendListContacts is synchronized.
        new Thread(IMHelper::loadFriendListContacts).start();
    }

    static synchronized void loadFriendListContacts() {
        // The list is replaced with a new empty one before querying, so when the address book has
        // no contacts it stays empty and the early return skips setFriendListContacts, leaving the
        // UI manager with whatever list it received last.
        lists = new ArrayList<>();
        List<ContactItem> friends = AddressBookDataManager.getInstance().queryAllContacts();
        if (CommonUtils.isCollectionEmpty(friends)) return;
        for (ContactItem item : friends) {
            addSortModel(item.imid, item.name, item.imageHref);
        }
        // Hands over the same list object that unIMHelper later clears.
        UCS_IMUIManager.setFriendListContacts(lists);
    }


    public static void logout() {
        try {
            UCS_IMUIManager.disconnect();
            unIMHelper();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化AB颜色
     */
    private static void initAllActionBarColor() {
        ActionBarConfig actionBarConfig = new ActionBarConfig();
        // A single color resource is used for every screen type.
        actionBarConfig.setActionBarColor(UserSession.getContext().getResources().getColor(R.color.extend_module_top_bg));
        // The three setters overlap; for example, IMMessage is styled by all three. Every call
        // uses the same config, so the order does not change the result.
        initChatActionBarColor(actionBarConfig);
        initMessageActionBarColor(actionBarConfig);
        initFriendListActionBarColor(actionBarConfig);
    }

    /**
     * 初始化沟通页面导航栏颜色
     */
    private static void initChatActionBarColor(ActionBarConfig actionBarConfig) {
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMChatList, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMMessage, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMFriendList, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMPersonInfo, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMDiscussionInfo, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMMSGBackGroud, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMSelBackGroud, actionBarConfig);
    }

    /**
     * 初始化消息页面导航栏颜色
     */
    private static void initMessageActionBarColor(ActionBarConfig actionBarConfig) {
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMMessage, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMFriendList, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMPersonInfo, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMDiscussionInfo, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMMSGBackGroud, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMSelBackGroud, actionBarConfig);
    }

    /**
     * 初始化联系页面导航栏颜色
     */
    private static void initFriendListActionBarColor(ActionBarConfig actionBarConfig) {
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMFriendList, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMMessage, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMDiscussionInfo, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMMSGBackGroud, actionBarConfig);
        UCS_IMUIManager.setActionBarStyle(UCS_IMUIManager.UiType.IMSelBackGroud, actionBarConfig);
    }

    /**
     * 沟通内页面
     */
    public static void showMessageDialog(Activity activity) {
        try {
            // The id stays empty until loginCurrentUser has found the user's own entry, so opening
            // chats before that only shows a toast.
            if (TextUtils.isEmpty(getLocalUser())) {
                ToastUtils.showToast(CommonUtils.getResString(R.string.im_login_current_error));
                return;
            }
            // The analytics start and end events are logged back to back just before launch, not
            // around the chat session.
            MobclickAgent.onEvent(activity, "6050001");
            AnalyticsUtil.logStartEvent(activity, "6050001001");
            AnalyticsUtil.logEndEvent(activity, "6050001002");

            UCS_IMUIManager.startIMChatActivity(activity, new UCSTransContent() {

                @Override
                public UCSUser requestUser(UCSUser ucsUser) {
                    // The static fields are read when the library calls back, not when this method
                    // ran, so a later setImid is reflected.
                    ucsUser.userId = getLocalUser();
                    ucsUser.nickName = getNickname();
                    return ucsUser;
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast(CommonUtils.getResString(R.string.im_login_current_error));
            e.printStackTrace();
        }


    }

    /**
     * 私聊
     *
     * @param context 上下文
     * @param targetId 对方的 IM id
     * @param title 会话标题
     */
    public static void startIMMsgActivity(Context context, final String targetId, final String title) {
        // Two different toasts separate a missing local IM id from a missing target id.
        if (TextUtils.isEmpty(getLocalUser())) {
            ToastUtils.showToast(CommonUtils.getResString(R.string.im_login_current_error));
            return;
        }
        if (TextUtils.isEmpty(targetId)) {
            ToastUtils.showToast(CommonUtils.getResString(R.string.im_login_error));
            return;
        }
        // Analytics are recorded before the launch attempt, so they are counted even if starting
        // the activity throws.
        MobclickAgent.onEvent(context, "6050002");
        AnalyticsUtil.logStartEvent(context, "6050002001");
        AnalyticsUtil.logEndEvent(context, "6050002002");
        try {
            UCS_IMUIManager.startIMMsgActivity(context, new ChatTransContent() {
                @Override
                public UCSUser requestUser(UCSUser ucsUser) {
                    ucsUser.userId = getLocalUser();
                    ucsUser.nickName = getNickname();
                    return ucsUser;
                }

                @Override
                public UCSConversation requestConversation(UCSConversation ucsConversation) {
                    ucsConversation.targetId = targetId;
                    ucsConversation.title = title;
                    // Conversations opened here are always private chats with targetId; title is
                    // passed unchecked.
                    ucsConversation.type = UCSConversation.PRIVATECHAT;
                    return ucsConversation;
                }

            });
        } catch (Exception e) {
            // A launch failure shows the same toast as an empty target id.
            ToastUtils.showToast(CommonUtils.getResString(R.string.im_login_error));
            e.printStackTrace();
        }
    }

    public static synchronized void unIMHelper() {
        // Clears the list in place instead of replacing it, so any holder of the same reference
        // sees it empty.
        if (lists != null) {
            lists.clear();
        }
    }

    public static String getLocalUser() {
        return imid;
    }

    public static String getNickname() {
        return nickName;
    }

    public static void setImid(String im_id) {
        imid = im_id;
    }

    public static void setNickName(String NickName) {
        nickName = NickName;
    }

    /**
     * Returns 0 when the IM manager call throws.
     */
    public static int getUnreadCountAll() {
        int count = 0;
        try {
            // Uses the session's application context, so this can be called without an Activity.
            count = IMManager.getInstance(UserSession.getContext()).getUnreadCountAll();
        }catch (Exception e){

        }
        return count;

    }

}
