/*
 * Shows one category of messages as a list, titled by the category id from the launching intent,
 * and opens a message through MessageRouter after marking its notification read. Clicks arrive
 * through MessageItemClickListener into onItemClick, while setItems can open one unread message
 * named by the intent on its own. canOpenMessage guards every open and shows a dialog instead for
 * unusable types and for type 16 with business id "0". A static visible flag is raised on resume
 * and on open, and cleared on destroy.
 */
package cn.telvobex.feep.message.activtity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.FEListActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.commonality.helper.MessageRouter;
import cn.telvobex.feep.message.MessageListPresenterImpl;
import cn.telvobex.feep.message.adapter.MessageRecyclerAdapter;
import cn.telvobex.feep.message.entity.MessageVO;
import cn.telvobex.feep.notification.NotificationNavigator;

import java.util.List;

public class MessagesListActivity extends FEListActivity<MessageVO> {

    private String categoryId;

    private MessageRecyclerAdapter messageAdapter;

    /**
     * The flag is static, so all instances share it. onPause leaves it true, so it only drops back
     * to false in onDestroy.
     */
    public static boolean visible = false;
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        // bindData hands categoryId to the presenter, so this read has to happen before bindData
        // runs. A missing extra, or an id outside "0" to "4", leaves the toolbar title unchanged.
        categoryId = getIntent().getStringExtra("cn.telvobex.feep.message.categoryId");
        if("0".equals(categoryId)) {
            toolbar.setTitle(R.string.message_misson_title);
        } else if("1".equals(categoryId)) {
            toolbar.setTitle(R.string.message_nofity_title);
        } else if("2".equals(categoryId)) {
            toolbar.setTitle(R.string.message_cyrcle_title);
        } else if("3".equals(categoryId)) {
            toolbar.setTitle(R.string.message_im_title);
        } else if("4".equals(categoryId)) {
            toolbar.setTitle(R.string.message_system_title);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        searchBar.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        super.bindData();
        MessageListPresenterImpl presenter = new MessageListPresenterImpl(this, categoryId);
        messageAdapter = new MessageRecyclerAdapter(this);

        setAdapter(messageAdapter);
        setPresenter(presenter);

        // The adapter and presenter are set first, so both are in place when the delayed
        // first-page request runs.
        requestFirstPageDelayed();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // messageAdapter is only created in bindData, so this must run after bindData.
        messageAdapter.setOnItemClickListener(MessageItemClickListener.create(this));
    }

    void onItemClick(View v, Object item) {
        final MessageVO message = (MessageVO) item;
        // The notification is marked read before the open check, so it is cleared even when
        // canOpenMessage refuses and shows a dialog instead.
        clearNotification(message.getMessageID());
        openMessage(message);
    }

    private void clearNotification(String messageID) {
        NotificationNavigator.markMessageRead(context, messageID);
    }

    @Override
    public void setItems(List<MessageVO> items) {
        super.setItems(items);
        // This check runs on every setItems call. With a missing or empty "meesage_id" extra, the
        // items are only shown.
        final String messageID = getIntent().getStringExtra("meesage_id");
        if (!TextUtils.isEmpty(messageID)) {
            for (MessageVO message : items) {
                // Only a message whose read flag is exactly the string "false" qualifies. break
                // stops the loop after the first match, so at most one message is opened per call.
                if (TextUtils.equals(message.getMessageID(), messageID) && TextUtils.equals(message.getReaded(), "false")) {
                    clearNotification(message.getMessageID());
                    openMessage(message);
                    // The item is marked read locally and the adapter is refreshed, so the list
                    // shows the change without a reload.
                    message.setReaded();
                    messageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void openMessage(MessageVO message) {
        Logger.debug(message.getTitle() + "" + message.getType());
        if (canOpenMessage(message, message.getType())) {
            // The flag is raised before dispatch, and onResume raises it again on return.
            visible = true;
            MessageRouter.dispatch(this, message);
        }
    }


    private boolean canOpenMessage(MessageVO message, String messageType) {
        // A type that CommonUtils.isInteger rejects keeps the -1 sentinel and is handled like a
        // negative type, as unsupported. For example, type "16" becomes 16 and goes on to the
        // business-id check.
        final boolean isInteger = CommonUtils.isInteger(messageType);
        int iMesssageType = -1;
        if (isInteger) {
            iMesssageType = Integer.valueOf(messageType);
        }

        if (messageType == null || iMesssageType < 0) {
            showUnsupportedDialog(message);
            return false;
        } else {
            // 类型为 16 且业务ID为 0 的消息无法查看
            if (iMesssageType == 16 && message.getBusinessID().equals("0")) {
                // This dialog is shown instead of opening the message, and returning false stops
                // openMessage from dispatching.
                new CommonDialog.Builder(this)
                        .setTitle(null)
                        .setContent(getResources().getString(R.string.lbl_message_mail_not_exist))
                        .setConfirmButton(null, null).build().show();
                return false;
            }
            return true;
        }
    }

    private void showUnsupportedDialog(MessageVO message) {
        // Send time and action are joined with no separator, then a newline, then title and
        // content separated by a space. Any null part shows up as "null" through string
        // concatenation.
        String content = message.getSendTime()
                + message.getAction() + "\n" + message.getTitle() + " "
                + message.getContent();
        String text = context.getResources().getString(
                R.string.phone_does_not_support_message);
        new CommonDialog.Builder(this).setTitle(text).setContent(content).setConfirmButton(null,
                null).build().show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "MessagesListActivity");
        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "MessagesListActivity");
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before super.onDestroy(). Because it is static, destroying any
        // instance clears it for all of them.
        visible = false;
        super.onDestroy();
    }

}
