/*
 * Shows a paged list of work plans that can be narrowed to one related user. During setup it
 * registers a receiver for single-item refreshes, builds the adapter and presenter, fetches the
 * related users and requests the first page. A user picked in the picker comes back through
 * onActivityResult and switches the presenter to that user's list. Back navigation first drops an
 * active filter and reloads the unfiltered list, and only leaves when no filter is active. The
 * selectedUserId and isFiltering fields carry this filter state between those paths.
 */
package cn.telvobex.feep.workplan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import cn.telvobex.android.protocol.entity.RelatedUserRequest;
import cn.telvobex.android.protocol.entity.RelatedUserResponse;
import cn.telvobex.android.protocol.model.User;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.core.base.component.FEListActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.particular.ParticularIntentBuilder;
import cn.telvobex.feep.workplan.adapter.WorkPlanListAdapter;
import cn.telvobex.feep.workplan.bean.WorkPlanListItemBean;

import java.util.ArrayList;

public class WorkPlanListActivity extends FEListActivity<WorkPlanListItemBean> {

    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the screen is
     * paused. Being static, it is shared across instances.
     */
    public static boolean isVisible = false;

    private WorkPlanListAdapter planAdapter;
    private WorkPlanListContract.Presenter planPresenter;
    /**
     * True while the list is narrowed to selectedUserId. Both back paths read it to choose between
     * clearing the filter and leaving.
     */
    private boolean isFiltering = false;

    /**
     * Null until a filter is applied, then the picked user id, and an empty string after the
     * filter is cleared. The presenter maps both null and empty to its default key.
     */
    private String selectedUserId;
    /**
     * Assigned only when the related-user request succeeds with error code "0", and null before
     * that.
     */
    private ArrayList<User> relatedUsers;

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.workplan_list);

        toolbar.setRightIcon(R.drawable.add_btn);
        toolbar.setRightImageClickListener(WorkPlanListUserSelectClickListener.create(this)); // ← 打开人员选择器

        toolbar.setNavigationOnClickListener(WorkPlanListBackClickListener.create(this)); // ← 返回取消筛选
    }

    /**
     * Sends the related users to the picker as JSON and uses request code 1001, which
     * onActivityResult must match to read back the chosen id.
     */
    void openUserPicker(View v) {
        Intent intent = new Intent(this, MainMenuRecyclerViewActivity.class);
        intent.putExtra("menu_dialog_type", "workplan_dialog_menu");

        intent.putExtra("workplan_users",
                JsonParser.getInstance().toJson(relatedUsers));
        startActivityForResult(intent, 1001);
    }

    /**
     * Mirrors onBackPressed. In the filtered case it reloads with an empty id and isRefresh false,
     * so a cached default list is reused when one exists.
     */
    void onBackClick(View v) {
        if (isFiltering) {
            isFiltering = false;
            selectedUserId = "";

            planPresenter.loadPlans(selectedUserId, false);
        } else {
            finish();
        }
    }
    /**
     * isRefresh false lets the loader answer from its cache for this user before it goes to the
     * network.
     */
    private void applyUserFilter(String userId) {
        selectedUserId = userId;
        isFiltering = true;

        planPresenter.loadPlans(selectedUserId,false);
    }
    @Override
    public void bindView() {
        super.bindView();

        searchBar.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        super.bindData();

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter("refreshWorkPlanList");
        registerReceiver(refreshReceiver, intentFilter);

        planAdapter = new WorkPlanListAdapter(this);
        planPresenter = new WorkPlanListPresenterImpl(this);

        setAdapter(planAdapter);
        setPresenter(planPresenter);

        // 加载关联人员列表
        loadRelatedUsers();

        requestFirstPageDelayed();
    }
    @Override
    public void bindListener() {
        super.bindListener();

        planAdapter.setOnItemClickListener(WorkPlanListItemClickListener.create(this));
    }

    /**
     * The object is cast to WorkPlanListItemBean. The current selectedUserId, which may be null or
     * empty, goes to the detail screen as the related user id alongside the plan id.
     */
    void onItemClick(View view, Object o) {
        String planID = ((WorkPlanListItemBean) o).getId();

        new ParticularIntentBuilder.Builder(this)
                .setParticularType(5)
                .setTargetClass(ParticularActivity.class)
                .setBusinessId(planID)
                .setRelatedUserId(selectedUserId)
                .build().start();
    }

    @Override
    public void refresh() {
        // isRefresh true makes the loader go to the network for the current filter.
        planPresenter.loadPlans(selectedUserId,true);
    }

    private void loadRelatedUsers() {

        RelatedUserRequest request = new RelatedUserRequest();

        request.setRequestType("0");

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<RelatedUserResponse>(this) {
            @Override
            public void onResult(NetworkResult result) {}

            @Override
            public void onSuccess(RelatedUserResponse response) {
                if(!"0".equals(response.getErrorCode())){
                    return;
                }
                WorkPlanListActivity.this.relatedUsers = response.getUsers();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isFiltering) {
            isFiltering = false;
            selectedUserId = "";
            planPresenter.loadPlans(selectedUserId, false);
        } else
            super.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result or an empty id is ignored, so the current filter stays as it was.
        if (requestCode == 1001 && data != null) {
            String result = data.getStringExtra("workplan_user_id");

            if (!TextUtils.isEmpty(result)) {
                applyUserFilter(result);
            }
        }
    }

    //刷新
    private RefreshReceiver refreshReceiver;

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the adapter item for the broadcast plan id is updated, and the list is not
            // reloaded.
            String planID = intent.getStringExtra("planID");
            planAdapter.updateItem(planID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
        isVisible = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "WorkPlanList");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "WorkPlanList");
        isVisible = true;
    }
}
