package cn.telvobex.feep.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.MessageListRequest;
import cn.telvobex.android.protocol.entity.MessageListResponse;
import cn.telvobex.android.protocol.model.UserKickPrompt;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.data.FlagHolder;
import cn.telvobex.feep.data.Placeholder;
import cn.telvobex.feep.data.StatusCodes;
import cn.telvobex.feep.message.activtity.MessagesListActivity;
import cn.telvobex.feep.message.adapter.MessageListAdapter;
import cn.telvobex.feep.message.entity.MessageVO;
import cn.telvobex.feep.utils.IMHelper;

import com.dk.view.badge.BadgeUtil;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.listener.MessageListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMessageFragment extends Fragment {

    private FEToolbar toolbar; // 消息标题
    private ImageView refreshImage; // 更新
    private ListView listView; // 消息列表
    private MessageListAdapter messageAdapter; // 消息adapter

    private List<MessageVO> messages = new ArrayList<>(); // 消息数据源
    private boolean autoRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.main_nitice, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        setupToolbar();
        bindListeners();
    }

    protected View findView(int viewId) {
        if (getView() == null) return null;
        return getView().findViewById(viewId);
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        /*
           取得控件
         */
        toolbar = (FEToolbar) findView(R.id.toolBar);
        refreshImage = (ImageView) getActivity().findViewById(R.id.message_pulltorefresh);
        listView = (ListView) findView(R.id.listview);
    }

    /**
     * 设置消息标题
     */
    public void setupToolbar() {

        /*
           消息标题
         */
        String title = getActivity().getResources().getString(R.string.yq_percent_center);
        if (toolbar != null) {
            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitle(title);
                toolbar.setNavigationVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 获取状态栏高度
                int statusBarHeight = cn.telvobex.feep.core.common.util.KeyboardUtils.getStatusBarHeight(getActivity());
                toolbar.setPadding(0, statusBarHeight, 0, 0);
            }
        }

        if (toolbar != null) {
        }
    }

    /**
     * 事件监听
     */
    public void bindListeners() {

        /*
           更新
         */
        if (refreshImage != null) {
            refreshImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefreshClick(v);
                }
            });
        }


        if (IMManager.getInstance(getActivity())!=null){
            IMManager.getInstance(getActivity()).setSendMsgListener(messageListener);
        }
        /*
           点击消息
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * 更新消息
     *
     * @param v 刷新
     */
    void onRefreshClick(View v) {
        loadMessages();
    }

    /**
     * 点击消息
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    void onMessageItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageVO message = messageAdapter.getMessage(position);

        if (message != null) {
            if (String.valueOf(message.getCategory()).equals("3")){
                getActivity().startActivity(new Intent(getActivity(), TransparentActivity.class));
            }else if (isCategoryWithoutUrl(message)) {
                ((FEMainActivity) getActivity()).showSystemMessage();
            } else {
                /*跳转到 消息列表*/
                Intent intent = new Intent(getActivity(), MessagesListActivity.class);
                intent.putExtra("cn.telvobex.feep.message.categoryId", String.valueOf(message.getCategory()));
                intent.putExtra("is_mainmessage_intent",true);
                startActivity(intent);
            }
        }
    }

    /**
     * 判断是否是类型值为“2”且没有链接的消息
     */
    private boolean isCategoryWithoutUrl(MessageVO message) {
        return message != null &&
                String.valueOf(message.getCategory()).equals("2") &&
                TextUtils.isEmpty(message.getUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart("MainMessageFragment");

        if (autoRefresh) {
            loadMessages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        AnalyticsUtil.onPageEnd("MainMessageFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJPushRefreshMessageEvent(Placeholder event) {
        loadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickMessageEvent(FlagHolder event) {
        if (event != null) {
            autoRefresh = event.flag;
            if (autoRefresh) {
                loadMessages();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新消息列表
     */
    private void loadMessages() {
        try {
            MessageListRequest request = new MessageListRequest();
            NetworkManager.getInstance().sendRequest(request, new ContentCallback<MessageListResponse>(getActivity()) {

                @Override
                public void onSuccess(MessageListResponse messageListResponse) {
                    LoadingDialog.dismiss();
                    messages = messageListResponse.getResults();

                    updateBadge();

                    if (messages == null) {
                        messages = createDefaultMessages();
                    }

                    if (messageAdapter == null) {
                        messageAdapter = new MessageListAdapter(getActivity(), messages);
                        listView.setAdapter(messageAdapter);
                    } else {
                        messageAdapter.setMessages(messages);
                    }

                    showList();
                }

                @Override
                public void onResult(NetworkResult result) {
                    LoadingDialog.dismiss();
                    showError();

                    String json = PreferenceHelper.getString("user_kick_prompt", "");
                    if (!TextUtils.isEmpty(json)) {
                        UserKickPrompt prompt = JsonParser.getInstance().fromJson(json, UserKickPrompt.class);
                        if (prompt != null && prompt.isUserKick()) {
                            UserSession.getSessionManager().kickOut();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示刷新消息列表
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        refreshImage.setVisibility(View.GONE);
    }

    /**
     * 显示更新消息列表失败
     */
    private void showError() {
        listView.setVisibility(View.GONE);
        refreshImage.setVisibility(View.VISIBLE);
    }

    /**
     * 更新badge
     */
    private void updateBadge() {
        int badgeNumber = 0;
        if (messages != null) {
            for (MessageVO vo : messages) {
                if (vo.getBadge() != null) {
                    int badge = Integer.valueOf(vo.getBadge());
                    if (badge >= 0)
                        badgeNumber += badge;
                }
            }
        }
        int messageCount = IMHelper.getUnreadCountAll();
        if (messageCount >= 0) {
            badgeNumber += messageCount;
            if (messageAdapter != null)
                messageAdapter.refreshImBadge(listView);

        }

        if (badgeNumber >= 0) {
            StatusCodes event = new StatusCodes();
            event.unknownId = "20";
            event.zeroId = badgeNumber + "";
            EventBus.getDefault().post(event);
            BadgeUtil.setBadgeCount(getContext(), badgeNumber);
        }
    }


    private List<MessageVO> createDefaultMessages() {
        List<MessageVO> defaultMessages = new ArrayList<>();
        MessageVO message = new MessageVO();
        message.setTitle("");
        message.setBadge();
        message.setCategory("0");

        MessageVO message2 = new MessageVO();
        message2.setTitle("");
        message2.setBadge();
        message2.setCategory("1");

        MessageVO message3 = new MessageVO();
        message3.setTitle("");
        message3.setBadge();
        message3.setCategory("2");

        MessageVO message4 = new MessageVO();
        message4.setTitle("");
        message4.setBadge();
        message4.setCategory("4");

        defaultMessages.add(message);
        defaultMessages.add(message2);
        defaultMessages.add(message3);
        defaultMessages.add(message4);
        return defaultMessages;
    }

    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onSendMsgRespone(ChatMessage chatMessage) {

        }

        @Override
        public void onReceiveMessage(List list) {
            loadMessages();
        }

        @Override
        public void onDownloadAttachedProgress(String msgsId, String fileLocatPath, int progress, int status) {

        }
    };

}
