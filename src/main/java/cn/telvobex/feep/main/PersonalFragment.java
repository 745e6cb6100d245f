/*
 * Builds the profile tab: it inflates the layout, then, once the host activity exists, registers
 * with the default EventBus, caches its views, fills them from the application's user info and the
 * current session, and wires each menu row to open another screen. initViews must run before
 * loadUserInfo and bindClickListeners, because both read the view fields it fills. The red dot
 * starts hidden and is only ever made visible, either when the application's isKickPrompted() is
 * true at setup or when an enabled EnabledHolder event arrives. onResume and onPause report page
 * start and end to analytics under TAG, and onDestroy undoes the EventBus registration.
 */
package cn.telvobex.feep.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.shared.model.user.UserInfo;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.UserInfoActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.SessionInfo;
import cn.telvobex.feep.core.image.loader.BlurTransformation;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.data.EnabledHolder;
import cn.telvobex.feep.more.AboutActivity;
import cn.telvobex.feep.more.DownLoadManagerTabActivity;
import cn.telvobex.feep.more.SetPassWordTypeActivity;
import cn.telvobex.feep.more.SettingActivity;
import cn.telvobex.feep.more.ShareActivity;
import cn.telvobex.zhparks.YqWebViewActivity;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends Fragment {

    /**
     * Page name passed to AnalyticsUtil on both page start and page end, so the two calls pair up.
     */
    private final String TAG = "PersonalFragment";

    private TextView userNameView;
    private TextView departmentView;
    private ImageView userIconView;
    private ImageView backgroundView;
    /**
     * Nothing here hides this view again once it is shown.
     */
    private ImageView redDotView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if a subscriber registers twice, and onActivityCreated can run again for
        // the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the two calls after initViews read the cached view fields and would hit
        // nulls if run first.
        initViews();
        loadUserInfo();
        bindClickListeners();
    }

    /**
     * Returns null before onCreateView and after the view is destroyed; callers cast and
     * dereference the result without checking, so use it only while the view exists.
     */
    protected View findViewByIdSafe(int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    protected void initViews() {
        userNameView = (TextView) findViewByIdSafe(R.id.tvUserName);
        departmentView = (TextView) findViewByIdSafe(R.id.tvDepartmentName);
        userIconView = (ImageView) findViewByIdSafe(R.id.imgUserIcon);
        backgroundView = (ImageView) findViewByIdSafe(R.id.imgUserBackground);
        redDotView = (ImageView) findViewByIdSafe(R.id.num_icon_bg);

        // Shows the red dot at startup when the application already reports isKickPrompted(); the
        // event handler below covers later changes.
        if (((FEApplication) getActivity().getApplicationContext()).isKickPrompted()) {
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    protected void loadUserInfo() {
        // Expects the application to already hold a non-null UserInfo; a missing one fails on the
        // next line.
        UserInfo info = ((FEApplication) getActivity().getApplication()).getUserInfo();
        String userID = info.getUserID();
        String userName = info.getUserName();
        SessionInfo sessionInfo = UserSession.getSessionInfo();
        // The avatar key is the session server URL followed by the image path, with no separator.
        String userURL = sessionInfo.getServerUrl() + sessionInfo.getImageUrl();
        userNameView.setText(userName);
        ImageLoader.loadAvatar(getActivity(), userIconView, userURL, userID, userName);
        // With an empty or null department the line is removed from the layout rather than left
        // blank.
        if (!TextUtils.isEmpty(info.getDepartment())) {
            departmentView.setText(info.getDepartment());
        } else {
            departmentView.setVisibility(View.GONE);
        }

        // Blurred avatar as background, except for avatars under the uploaded-photo path
        if (!TextUtils.isEmpty(userURL) && !userURL.contains("/UserUploadFile/photo")) {
            // Placeholder and error both use personalbg, so a slow or failed download still leaves
            // the default background.
            Picasso.with(getActivity())
                    .load(userURL)
                    .placeholder(R.drawable.personalbg)
                    .error(R.drawable.personalbg)
                    .transform(new BlurTransformation(getActivity(), 25, 3))
                    .into(backgroundView);
        } else {
            backgroundView.setImageResource(R.drawable.personalbg);
        }
    }

    protected void bindClickListeners() {
        // The avatar and the bj_person_setting row both end up opening UserInfoActivity.
        userIconView.setOnClickListener(this::openUserInfo);
        findViewByIdSafe(R.id.rlDownloadManager).setOnClickListener(this::openDownloadManager);
        findViewByIdSafe(R.id.rlAboutUs).setOnClickListener(this::openAbout);

        // The help URL is read once at binding time; a later change of server address only takes
        // effect the next time the listeners are bound.
        String url = NetworkManager.getInstance().getServerAddress() + "/yqapp/helpm/index.html";
        findViewByIdSafe(R.id.rlHelp).setOnClickListener(view -> openHelp(url, view));

        findViewByIdSafe(R.id.rlGesture).setOnClickListener(this::openPasswordSettings);
        findViewByIdSafe(R.id.rlShare).setOnClickListener(this::openShare);
        findViewByIdSafe(R.id.rlSetting).setOnClickListener(this::openSettings);
        findViewByIdSafe(R.id.bj_person_setting).setOnClickListener(this::openPersonalSettings);
    }

    void openUserInfo(View view) {
        openActivity(UserInfoActivity.class);
    }

    void openDownloadManager(View view) {
        openActivity(DownLoadManagerTabActivity.class);
    }

    void openAbout(View view) {
        openActivity(AboutActivity.class);
    }

    void openHelp(String url, View view) {
        // Opens the help page in the in-app web view with a fixed page title, instead of using
        // openActivity.
        startActivity(YqWebViewActivity.createIntent(getActivity(), url, "帮助手册"));
    }

    void openPasswordSettings(View view) {
        openActivity(SetPassWordTypeActivity.class);
    }

    void openShare(View view) {
        openActivity(ShareActivity.class);
    }

    void openSettings(View view) {
        openActivity(SettingActivity.class);
    }

    void openPersonalSettings(View view) {
        openActivity(UserInfoActivity.class);
    }

    /**
     * Uses the host activity as the Intent context, so it works only while the fragment is
     * attached.
     */
    private void openActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusUpdataApp(EnabledHolder holder) {
        if (holder != null && holder.enabled && redDotView != null) {
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

}
