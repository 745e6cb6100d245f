/*
 * Runs a search screen over one kind of message list, with the kind chosen by an int extra in the
 * launching Intent. bindData reads that kind and an optional display name to set the search box
 * hint, then wires a PersonSearchPresenter and a ListItemAdapter. search hands typed text to the
 * presenter. Tapping a result hides the keyboard and opens a detail screen chosen by the list
 * kind. requestType is set in bindData, passed to the presenter and read again on every tap, and
 * bindListener needs the adapter that bindData creates, so bindData must run before either.
 */
package cn.telvobex.feep.commonality;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.adapter.ListItemAdapter;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.cordova.view.ActivityListActivity;
import cn.telvobex.feep.cordova.view.ScheduleActivity;
import cn.telvobex.feep.cordova.view.VoteActivity;
import cn.telvobex.feep.core.base.component.FESearchListActivity;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.particular.ParticularIntentBuilder;

public class MessageSearchActivity extends FESearchListActivity<FEListItem> {

    /**
     * Stays null when the Intent is missing, and then openItem shows a toast instead of
     * navigating.
     */
    private FEEnum.ListRequestType requestType;
    private ListItemAdapter adapter;
    private SearchContract.Presenter searchPresenter;

    @Override
    public void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1.
            int typeValue = intent.getIntExtra("request_type", -1);
            String titleName = intent.getStringExtra("request_NAME");
            // The name-based hint is set first, so the type checks below overwrite it for to-do,
            // done and sent lists; for other kinds, a name "X" leaves the hint "请输入X...".
            if (!TextUtils.isEmpty(titleName)) {
                searchEdit.setHint("请输入" + titleName + "...");
            }

            requestType = FEEnum.getListRequestType(typeValue);
            // A raw value of 0 gets the to-do hint whatever getListRequestType maps it to.
            if (typeValue == 0) {
                searchEdit.setHint("请输入待办...");
            } else if (requestType == FEEnum.ListRequestType.ListRequestTypeToDo) {
                searchEdit.setHint("请输入待办...");
            } else if (requestType == FEEnum.ListRequestType.ListRequestTypeDone) {
                searchEdit.setHint("请输入已办...");
            } else if (requestType == FEEnum.ListRequestType.ListRequestTypeSended) {
                searchEdit.setHint("请输入已发...");
            }
        }

        // requestType may still be null here if there was no Intent.
        searchPresenter = new PersonSearchPresenter(this, this, requestType);
        adapter = new ListItemAdapter();
        listView.setAdapter(adapter);
        // The same adapter goes to both the list view and the base class, so both work on one data
        // set.
        setAdapter(adapter);
        setPresenter(searchPresenter);
    }

    @Override
    public void bindListener() {
        super.bindListener();

        // Depends on adapter being created in bindData; calling this first would throw a
        // NullPointerException.
        adapter.setOnItemClickListener((view, object) -> onItemClick(view, object));
    }

    void onItemClick(View view, Object object) {
        FEListItem item = (FEListItem) object;
        // Dismisses the soft keyboard from the search box before the next screen opens;
        // getCurrentFocus can be null when nothing holds focus.
        View curFocusedView = getCurrentFocus();
        if (curFocusedView != null) {
            KeyboardUtils.hideKeyboard(curFocusedView);
        }
        openItem(this, item);
    }

    @Override
    public void search(String searchText) {
        searchPresenter.search(searchText);
    }

    private void openItem(Context mContext, final FEListItem object) {
        // This check is required because a switch on a null enum throws a NullPointerException.
        if (requestType == null) {
            ToastUtils.showToast(getResources().getString(R.string.phone_does_not_support_message));
            return;
        }

        switch (requestType) {
            case ListRequestTypeToDo:
            case ListRequestTypeDone:
            case ListRequestTypeTrace:
            case ListRequestTypeToSend:
            case ListRequestTypeSended:
            case ListRequestTypeToDoDispatch:
            case ListRequestTypeToDoNornal:
            case ListRequestTypeToDoRead:
                // All workflow list kinds open the same detail type 4 and pass both the business
                // id and the message id, plus the list kind.
                new ParticularIntentBuilder.Builder(this)
                        .setParticularType(4)
                        .setTargetClass(ParticularActivity.class)
                        .setBusinessId(object.getId())
                        .setListRequestType(requestType)
                        .setMessageId(object.getMsgId())
                        .build().start();
                break;

            case ListRequestTypeNews:
            case ListRequestTypeAnnouncement:
                new ParticularIntentBuilder.Builder(this)
                        .setTargetClass(ParticularActivity.class)
                        .setParticularType(requestType.getValue() == 5 ? 1 : 2)
                        .setBusinessId(object.getId())
                        .setListData(object)
                        .setListRequestType(requestType)
                        .build().start();
                break;

            case ListRequestTypeMeeting:
                // Meetings use detail type 3 with sub-type 0 and, unlike the other detail cases,
                // pass no list kind.
                new ParticularIntentBuilder.Builder(this)
                        .setTargetClass(ParticularActivity.class)
                        .setParticularType(3)
                        .setBusinessId(object.getId())
                        .setMessageId(object.getMsgId())
                        .setSubType(0)
                        .build().start();
                break;

            case ListRequestTypeKnowledge:
                // The message id is passed before the business id.
                KnowledgeIntents.startKnowledgeActivity(object.getMsgId(), object.getId(), mContext);
                break;

            case ListRequestTypeVote:
                // Vote, activity and schedule follow one pattern: the item's ids and a module type
                // are packed into a CordovaShowInfo, serialized to JSON under "cordova_show_info",
                // and the matching screen is started.
                Intent voteIntent = new Intent(mContext, VoteActivity.class);
                CordovaShowInfo showVoteInfo = new CordovaShowInfo();
                showVoteInfo.id = object.getId();
                showVoteInfo.msgId = object.getMsgId();
                showVoteInfo.type = FEEnum.ModuleItemType.ModuleItemTypeVote.getValue();
                voteIntent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(showVoteInfo));
                mContext.startActivity(voteIntent);
                break;

            case ListRequestTypeActivity:
                Intent activityIntent = new Intent(mContext, ActivityListActivity.class);
                CordovaShowInfo showActivityInfo = new CordovaShowInfo();
                showActivityInfo.id = object.getId();
                showActivityInfo.msgId = object.getMsgId();
                showActivityInfo.type = FEEnum.ModuleItemType.ModuleItemTypeActivity.getValue();
                activityIntent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(showActivityInfo));
                mContext.startActivity(activityIntent);

                break;

            case ListRequestTypeSchedule:
                Intent scheduleIntent = new Intent(mContext, ScheduleActivity.class);
                CordovaShowInfo showScheduleInfo = new CordovaShowInfo();
                showScheduleInfo.id = object.getId();
                showScheduleInfo.msgId = object.getMsgId();
                showScheduleInfo.type = FEEnum.ModuleItemType.ModuleItemTypeSchedule.getValue();
                scheduleIntent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(showScheduleInfo));
                mContext.startActivity(scheduleIntent);

                break;

            // Any other list kind ignores the tap.
            default:
        }
    }
}
