/*
 * Turns a push notification payload into a screen. routeNotification picks the target activity
 * from the message's numeric type code, markMessageRead tells the server a message was read, and
 * launchActivity starts whichever intent was chosen. With no signed-in user, the message is stored
 * in FEApplication.lastNotificationMessage and the splash screen opens instead of routing. Most
 * types open ParticularActivity through ParticularIntentBuilder with a particular-type code;
 * schedule, vote and activity types pass a CordovaShowInfo serialised to JSON; list, mail and
 * salary screens get plain extras. The boolean result tells the caller whether a screen was
 * opened, so it can fall back to other feedback.
 */
package cn.telvobex.feep.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.NoticesManageRequest;
import cn.telvobex.android.protocol.model.NotificationMessage;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.auth.views.SplashActivity;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.SessionInfo;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.cordova.view.ActivityListActivity;
import cn.telvobex.feep.cordova.view.FECordovaActivity;
import cn.telvobex.feep.cordova.view.ScheduleActivity;
import cn.telvobex.feep.cordova.view.VoteActivity;
import cn.telvobex.feep.email.MailBoxActivity;
import cn.telvobex.feep.email.MailDetailActivity;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;
import cn.telvobex.feep.message.activtity.MessagesListActivity;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.particular.ParticularIntentBuilder;
import cn.telvobex.feep.salary.SalaryDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationNavigator {
    /**
     * Returns true when a screen was started or the signed-out path was taken. Returns false when
     * the type code has no enum member or reaches the default branch. message must be non-null and
     * its type must parse as an integer, because Integer.parseInt runs on it before any check.
     */
    public static boolean routeNotification(Context context, NotificationMessage message) {
        // One intent is shared by the branches that launch directly; the builder branches start
        // their own launch and leave this one unused.
        Intent intent = new Intent();
        boolean isHandled = true;
        SessionInfo session = UserSession.getSessionInfo();
        // A missing session or an empty user id counts as signed out. That path stores the
        // message, opens the splash screen and returns true.
        if (null == session || TextUtils.isEmpty(session.getUserId())) {
            FEApplication.lastNotificationMessage = message;
            intent.setClass(context, SplashActivity.class);
            launchActivity(context, intent);
        } else {
            // The type string is parsed as a decimal integer, for example "5", and mapped to an
            // enum. A code with no enum member yields null, and the method returns false without
            // opening anything.
            FEEnum.ModuleItemType type = FEEnum.getModuleItemType(Integer.parseInt(message.getType()));
            if (type == null) {
                return false;
            }

            switch (type) {
                case ModuleItemTypeNews:
                case ModuleItemTypeAnnouncement: {

                    FEListItem item = new FEListItem();
                    item.setId(message.getId());

                    // Of the two types that share this branch, the one whose enum value is 5
                    // requests particular type 1 and the other requests type 2.
                    int requestType;
                    if (type.getValue() == 5) {
                        requestType = 1;
                    } else {
                        requestType = 2;
                    }

                    // Unlike the task branch, this launch passes list data carrying only the id,
                    // and passes no message id.
                    new ParticularIntentBuilder.Builder(context)
                            .setTargetClass(ParticularActivity.class)
                            .setParticularType(requestType)
                            .setShowTitle(true)
                            .setBusinessId(message.getId())
                            .setListData(item)
                            .setModuleType(FEEnum.getModuleItemType(type.getValue()))
                            .build()
                            .start();
                }
                break;
                case ModuleItemTypeToDo: //通知 待办
                case ModuleItemTypeDone: //通知 已办
                case ModuleItemTypeToSend:
                case ModuleItemTypeSended: {
                    // All four task states open the same detail screen with particular type 4,
                    // passing the business id and the push message id. The module type is
                    // re-derived from the raw code, which gives the same enum as type.
                    new ParticularIntentBuilder.Builder(context)
                            .setTargetClass(ParticularActivity.class)
                            .setParticularType(4)
                            .setShowTitle(true)
                            .setBusinessId(message.getId())
                            .setMessageId(message.getMsgId())
                            .setModuleType(FEEnum.getModuleItemType(Integer.parseInt(message.getType())))
                            .build()
                            .start();
                }
                break;
                case ModuleItemTypeSchedule: { //通知 日程
                    // Schedule, vote and activity screens read a JSON CordovaShowInfo from the
                    // "cordova_show_info" extra. Here it carries the item id, the push message id
                    // and the schedule type value.
                    CordovaShowInfo showInfo = new CordovaShowInfo();
                    showInfo.id = message.getId();
                    showInfo.msgId = message.getMsgId();
                    showInfo.type = FEEnum.ModuleItemType.ModuleItemTypeSchedule.getValue();
                    String jsonStr = JsonParser.getInstance().toJson(showInfo);
                    intent.putExtra("cordova_show_info", jsonStr);
                    intent.setClass(context, ScheduleActivity.class);
                    launchActivity(context, intent);
                }
                break;
                case ModuleItemTypeSystem: { //通知 系统信息
                    // Opens the message list on category "4" with the main-message flag set,
                    // passing the push message id and the item id.
                    intent.putExtra("meesage_id", message.getMsgId());
                    intent.putExtra("id", message.getId());
                    intent.putExtra("cn.telvobex.feep.message.categoryId", "4");
                    intent.putExtra("is_mainmessage_intent", true);
                    intent.setClass(context, MessagesListActivity.class);
                    launchActivity(context, intent);
                }
                break;
                case ModuleItemTypeMeeting: {//通知 会议
                    // Meetings use particular type 3 and pass no module type.
                    new ParticularIntentBuilder.Builder(context)
                            .setTargetClass(ParticularActivity.class)
                            .setParticularType(3)
                            .setShowTitle(true)
                            .setBusinessId(message.getId())
                            .setMessageId(message.getMsgId())
                            .build()
                            .start();
                }
                break;
                case ModuleItemTypeWorkPlan: {// 计划总结
                    // Work plans use particular type 5 with an empty extra text.
                    new ParticularIntentBuilder.Builder(context)
                            .setTargetClass(ParticularActivity.class).
                                    setParticularType(5)
                            .setShowTitle(true)
                            .setBusinessId(message.getId())
                            .setMessageId(message.getMsgId())
                            .setExtraText("")
                            .build()
                            .start();
                }
                break;
                case ModuleItemTypeTrace: {
                    // Trace items open the same type-4 detail screen as the task branch, with the
                    // same extras.
                    new ParticularIntentBuilder.Builder(context)
                            .setTargetClass(ParticularActivity.class)
                            .setParticularType(4)
                            .setShowTitle(true)
                            .setBusinessId(message.getId())
                            .setMessageId(message.getMsgId())
                            .setModuleType(FEEnum.getModuleItemType(Integer.parseInt(message.getType())))
                            .build()
                            .start();
                }
                break;
                case ModuleItemTypeVote: { //通知 投票信息
                    // Same JSON payload as the schedule branch, typed as a vote and opened in
                    // VoteActivity.
                    CordovaShowInfo showInfo = new CordovaShowInfo();
                    showInfo.id = message.getId();
                    showInfo.msgId = message.getMsgId();
                    showInfo.type = FEEnum.ModuleItemType.ModuleItemTypeVote.getValue();
                    String jsonStr = JsonParser.getInstance().toJson(showInfo);
                    intent.putExtra("cordova_show_info", jsonStr);
                    intent.setClass(context, VoteActivity.class);
                    launchActivity(context, intent);
                }
                break;
                case ModuleItemTypeActivity: { //通知 活动
                    CordovaShowInfo showInfo = new CordovaShowInfo();
                    showInfo.id = message.getId();
                    showInfo.msgId = message.getMsgId();
                    showInfo.type = FEEnum.ModuleItemType.ModuleItemTypeActivity.getValue();
                    String jsonStr = JsonParser.getInstance().toJson(showInfo);
                    intent.putExtra("cordova_show_info", jsonStr);
                    intent.setClass(context, ActivityListActivity.class);
                    launchActivity(context, intent);
                }
                break;
                case ModuleItemTypeKnowledge: { //通知 知识中心
                    // KnowledgeIntents builds the whole intent from the message id and the item
                    // id, so the shared intent is not used here.
                    final Intent knowledgeIntent = KnowledgeIntents.createKnowledgeIntent(message.getMsgId(), message.getId(), context);
                    launchActivity(context, knowledgeIntent);
                }
                break;
                case ModuleItemTypeCRM: //通知 crm
                case ModuleItemTypeAssociates: { //通知 关联
                    // Without a URL, the message list opens on category "2" for associates or "1"
                    // for CRM. With a URL, the web container opens that address with the default
                    // module type, and no item id is passed.
                    if (TextUtils.isEmpty(message.getUrl())) {
                        if (type == FEEnum.ModuleItemType.ModuleItemTypeAssociates) {
                            intent.putExtra("cn.telvobex.feep.message.categoryId", "2");
                        } else {
                            intent.putExtra("cn.telvobex.feep.message.categoryId", "1");
                        }
                        intent.putExtra("is_mainmessage_intent", true);
                        intent.setClass(context, MessagesListActivity.class);
                        launchActivity(context, intent);
                    } else {
                        intent.setClass(context, FECordovaActivity.class);
                        CordovaShowInfo showInfo = new CordovaShowInfo();
                        showInfo.url = message.getUrl();
                        showInfo.type = FEEnum.ModuleItemType.ModuleItemTypeDefault.getValue();
                        String jsonStr = JsonParser.getInstance().toJson(showInfo);
                        intent.putExtra("cordova_show_info", jsonStr);
                        launchActivity(context, intent);
                    }
                }
                break;
                case ModuleItemTypeSalary: {// 工资
                    intent.setClass(context, SalaryDetailActivity.class);
                    // The message's url field is handed over as the requested month, and the
                    // verify flag is always set.
                    intent.putExtra("EXTRA_REQUEST_MONTH", message.getUrl());
                    intent.putExtra("EXTRA_SHOW_VERIFY", true);
                    launchActivity(context, intent);
                }
                break;
                case ModuleItemTypeINBOX: //通知 邮件
                    // An id of exactly "0" opens the inbox list. Any other id is treated as a mail
                    // id: the push message is marked read first, then the mail detail opens. Both
                    // paths use the same box name and share the single launch below.
                    if (TextUtils.equals(message.getId(), "0")) { // 跳转收件箱首页
                        intent.setClass(context, MailBoxActivity.class);
                        intent.putExtra("extra_type", "\u6536\u4ef6\u7bb1");
                        intent.putExtra("extra_box_name", "InBox/Inner");
                    } else { // 跳转邮件详情
                        String msgId = message.getMsgId();
                        markMessageRead(context, msgId);
                        intent.putExtra("extra_mail_id", message.getId());
                        intent.putExtra("extra_box_name", "InBox/Inner");
                        intent.setClass(context, MailDetailActivity.class);
                    }
                    launchActivity(context, intent);
                    break;
                default: {
                    // A type not covered above still has its message marked read when a message id
                    // exists. The method then reports false, and the receiver shows the raw push
                    // text instead.
                    if (!TextUtils.isEmpty(message.getMsgId())) {
                        markMessageRead(context, message.getMsgId());
                    }
                    isHandled = false;
                }
            }
        }
        return isHandled;
    }

    /**
     * Sends a NoticesManageRequest listing this one id for the signed-in user, with a null
     * callback, so the result is not observed. A null or empty id sends nothing. The session must
     * exist, because its user id is read without a null check.
     */
    public static void markMessageRead(Context context, String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            List<String> ids = new ArrayList<String>();
            NoticesManageRequest request = new NoticesManageRequest();
            ids.add(messageId);
            request.setMsgIds(ids);
            request.setUserId(UserSession.getSessionInfo().getUserId());
            NetworkManager.getInstance().sendRequest(request, null);
        }
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity, such as a broadcast receiver's context. setFlags replaces any flags the intent
     * already had.
     */
    public static void launchActivity(Context context, Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
