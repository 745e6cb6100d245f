/*
 * Routes a tapped message to the screen for its module, chosen by the message's type code.
 * dispatch copies the message's fields into static fields, which dispatchByType then reads to
 * build intents, and afterwards clears only the context, even if routing throws. Several types
 * open a Cordova-backed screen with a JSON-serialised CordovaShowInfo, others go through
 * ParticularIntentBuilder with a type-specific particular type, and mail, knowledge and salary
 * messages use their own entry points. Codes that match no case open nothing.
 */
package cn.telvobex.feep.commonality.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.cordova.view.ActivityListActivity;
import cn.telvobex.feep.cordova.view.ParticularCordovaActivity;
import cn.telvobex.feep.cordova.view.ScheduleActivity;
import cn.telvobex.feep.cordova.view.VoteActivity;
import cn.telvobex.feep.email.MailBoxActivity;
import cn.telvobex.feep.email.MailDetailActivity;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;
import cn.telvobex.feep.message.entity.MessageVO;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.particular.ParticularIntentBuilder;
import cn.telvobex.feep.salary.SalaryDetailActivity;

public class MessageRouter {

    /**
     * Set at the start of each dispatch and read by dispatchByType; only context is reset
     * afterwards, so the other fields keep the last message's values.
     */
    private static Context context;
    private static FEEnum.ListRequestType requestType;
    private static String businessId, messageId, url, title;

    public static void dispatch(Context context, MessageVO message) {
        MessageRouter.context = context;
        requestType = message.getRequestType();
        businessId = message.getBusinessID();
        messageId = message.getMessageID();
        String type = message.getType();
        url = message.getUrl();
        title = message.getTitle();
        try {
            dispatchByType(type);
        } finally {
            // Clearing context in finally drops the static reference to the caller's Context even
            // when an activity launch throws.
            MessageRouter.context = null;
        }
    }

    private static void dispatchByType(String type) {
        // type must be non-null, since a switch on a null String throws NullPointerException.
        // Codes are compared as decimal strings built from the int literals, so "36" matches but
        // "036" does not.
        switch (type) {
            case 36 + "":// 投票
                Intent voteIntent = new Intent(context, VoteActivity.class);
                // The screen receives the business id, message id and module type as one JSON
                // string under cordova_show_info, the same key the schedule, activity and link
                // cases use.
                CordovaShowInfo showInfo = new CordovaShowInfo();
                showInfo.id = businessId;
                showInfo.msgId = messageId;
                showInfo.type = FEEnum.ModuleItemType.ModuleItemTypeVote.getValue();
                voteIntent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(showInfo));
                context.startActivity(voteIntent);
                break;
            case 35 + "":// 知识

                KnowledgeIntents.startKnowledgeActivity(messageId,businessId,context);

                break;
            case 16 + "":// 邮件
                // A business id of "0" opens the inbox list instead of a single mail.
                if (TextUtils.equals(businessId, "0")) {
                    MailBoxActivity.start(context, "收件箱", "InBox/Inner");
                } else {
                    MailDetailActivity.start(context, "InBox/Inner", businessId);
                }
                break;
            case 0 + "":
            case 1 + "":
            case 2 + "":
            case 3 + "":
            case 4 + "":
                // Types 0 to 4 share one detail screen with particular type 4 and also pass the
                // list request type.
                new ParticularIntentBuilder.Builder(context)
                        .setBusinessId(businessId)
                        .setListRequestType(requestType)
                        .setMessageId(messageId)
                        .setParticularType(4)
                        .setTargetClass(ParticularActivity.class)
                        .build()
                        .start();
                break;
            case 5 + "":
            case 6 + "":
                // A list item carrying only the business id is passed as list data; type "5" maps
                // to particular type 1 and "6" to 2.
                FEListItem item = new FEListItem();
                item.setId(businessId);
                new ParticularIntentBuilder.Builder(context)
                        .setBusinessId(businessId)
                        .setMessageId(messageId)
                        .setListData(item)
                        .setListRequestType(requestType)
                        .setParticularType(TextUtils.equals(type, 5 + "") ? 1 : 2)
                        .setTargetClass(ParticularActivity.class)
                        .build()
                        .start();
                break;
            case 14 + "":
                // Type 14 uses particular type 5 with empty extra text and, unlike the list cases,
                // no list request type.
                new ParticularIntentBuilder.Builder(context)
                        .setBusinessId(businessId)
                        .setMessageId(messageId)
                        .setExtraText("")
                        .setParticularType(5)
                        .setTargetClass(ParticularActivity.class)
                        .build()
                        .start();

                break;
            case 7 + "":
            case 9 + "":
                new ParticularIntentBuilder.Builder(context)
                        .setBusinessId(businessId)
                        .setMessageId(messageId)
                        .setParticularType(3)
                        .setTargetClass(ParticularActivity.class)
                        .build()
                        .start();
                break;
            case 37 + "":// 日程安排
                Intent intent = new Intent(context, ScheduleActivity.class);
                CordovaShowInfo schinfo = new CordovaShowInfo();
                schinfo.id = businessId;
                schinfo.msgId = messageId;
                schinfo.type = FEEnum.ModuleItemType.ModuleItemTypeSchedule.getValue();
                intent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(schinfo));
                context.startActivity(intent);
                break;
            case 38 + "":// 活动
                Intent intentActivity = new Intent(context, ActivityListActivity.class);
                CordovaShowInfo actinfo = new CordovaShowInfo();
                actinfo.id = businessId;
                actinfo.msgId = messageId;
                actinfo.type = FEEnum.ModuleItemType.ModuleItemTypeActivity.getValue();
                intentActivity.putExtra("cordova_show_info", JsonParser.getInstance().toJson(actinfo));
                context.startActivity(intentActivity);
                break;
            case 23 + "":// link
            case 43 + "": {// link
                // Both business id and url must be non-empty, though only url reaches the screen;
                // otherwise the phone_does_not_support_message string is toasted and nothing
                // opens.
                if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(url)) {
                    Intent cordovaIntent = new Intent(context, ParticularCordovaActivity.class);
                    CordovaShowInfo info = new CordovaShowInfo();
                    info.url = url;
                    info.type = FEEnum.ModuleItemType.ModuleItemTypeDefault.getValue();
                    cordovaIntent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(info));
                    context.startActivity(cordovaIntent);
                } else {
                    ToastUtils.showToast(context.getResources().getString(R.string.phone_does_not_support_message));
                }
                break;
            }
            case 48+"":{ // 工资
                Intent intent_wage = new Intent(context, SalaryDetailActivity.class);
                intent_wage.putExtra("EXTRA_SHOW_VERIFY", true);
                // The first seven characters of the title become the requested month. The title
                // must therefore have at least seven characters, or substring throws
                // StringIndexOutOfBoundsException, and a null title throws NullPointerException.
                intent_wage.putExtra("EXTRA_REQUEST_MONTH", title.substring(0, 7));
                context.startActivity(intent_wage);
                break;
            }
        }
    }

}
