/*
 * Builds the app-center workbench. It inflates a data-bound layout of tiles, makes the fragment
 * the click listener of each tile, and styles the toolbar. onClick maps each tile's view id to a
 * destination: native activities, the chat picker, web pages opened in YqWebViewActivity, a page
 * bundled in the app's assets, the knowledge screen, or an installed external app. Server page
 * URLs are built at click time from the NetworkManager server address, so a changed address is
 * used on the next click.
 */
package cn.telvobex.zhparks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.telvobex.feep.R;
import cn.telvobex.feep.databinding.YqAppFragmentBinding;
import cn.telvobex.feep.addressbook.ChoicePickerBuilder;
import cn.telvobex.feep.collaboration.activity.NewCollaborationActivity;
import cn.telvobex.feep.commonality.ApprovalCollaborationListActivity;
import cn.telvobex.feep.cordova.view.KnowledgeActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.email.MailBoxHomeActivity;

public class WorkbenchFragment extends Fragment implements View.OnClickListener{

    /**
     * Set in onCreateView. Both the listener registration and setupToolbar read it, so they must
     * run after the inflate.
     */
    private YqAppFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.yq_app_fragment, container, false);
        // A tile reaches onClick only if it is registered here. A wrap added to the layout without
        // a line like this does nothing when tapped.
        binding.emailWrap.setOnClickListener(this);
        binding.todoWrap.setOnClickListener(this);
        binding.chatWrap.setOnClickListener(this);
        binding.colWrap.setOnClickListener(this);
        binding.feAppWrap.setOnClickListener(this);
        binding.yqBusinessWrap.setOnClickListener(this);
        binding.yqAnquanWrap.setOnClickListener(this);
        binding.yqRenwuWrap.setOnClickListener(this);
        binding.yq3dWrap.setOnClickListener(this);
        binding.yqFankeWrap.setOnClickListener(this);
        binding.yqYunyingWrap.setOnClickListener(this);
        binding.yqZhishiWrap.setOnClickListener(this);
        setupToolbar();
        return binding.getRoot();
    }

    private void setupToolbar() {
        // The title is a non-empty constant, so only the null check on the toolbar can skip the
        // styling.
        String title = "应用中心";
        FEToolbar mToolbar = binding.toolbar;
        if (!TextUtils.isEmpty(title) && mToolbar != null) {
            mToolbar.setTitle(title);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.yq_primary));
            // -1 is the colour int 0xFFFFFFFF, which is opaque white.
            mToolbar.setTitleTextColor(-1);
            mToolbar.setNavigationVisibility(View.GONE);
            // From KitKat on, the toolbar gets top padding equal to the status bar height, which
            // moves its contents below the status bar area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = KeyboardUtils.getStatusBarHeight(getActivity());
                mToolbar.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.todo_wrap:
                getActivity().startActivity(new Intent(getActivity(), ApprovalCollaborationListActivity.class));
                break;
            case R.id.chat_wrap:
                // Opens the address-book picker in chat mode, titled with the localized chat
                // label.
                new ChoicePickerBuilder(getActivity())
                        .addressTitle(CommonUtils.getResString(R.string.lbl_message_title_chat))
                        .startChat()
                        .start();
                break;
            case R.id.email_wrap:
                getActivity().startActivity(new Intent(getActivity(), MailBoxHomeActivity.class));
                break;
            case R.id.col_wrap:
                getActivity().startActivity(new Intent(getActivity(), NewCollaborationActivity.class));
                break;
            case R.id.yq_business_wrap:
                // Each path starts with "/", and nothing is inserted between the address and the
                // path, so the server address is expected without a trailing slash.
                getActivity().startActivity(YqWebViewActivity.createIntent(getActivity(),
                        NetworkManager.getInstance().getServerAddress() + "/yqapp/khfw/index.html", "客户服务"));
                break;
            case R.id.yq_anquan_wrap:
                getActivity().startActivity(YqWebViewActivity.createIntent(getActivity(),
                        NetworkManager.getInstance().getServerAddress() + "/yqapp/aqgl/index.html", "安全管理"));
                break;
            case R.id.yq_renwu_wrap:
                getActivity().startActivity(YqWebViewActivity.createIntent(getActivity(),
                        NetworkManager.getInstance().getServerAddress() + "/yqapp/rwgl/index.html", "任务管理"));
                break;
            case R.id.yq_3d_wrap:
                // Launch the external RFID app only if it is installed
                Boolean installed = false;
                // getPackageInfo throws NameNotFoundException when the package is absent. The
                // catch then shows a toast asking the user to install it, and nothing is launched.
                try {
                    getActivity().getPackageManager().getPackageInfo("com.meiyuzhongyang.RFIDSystem", 0);
                    installed = true;
                }catch (PackageManager.NameNotFoundException e){
                    installed = false;
                    ToastUtils.showToast("请安装FRID系统");
                }
                if (installed) {
                    getActivity().startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.meiyuzhongyang.RFIDSystem"));
                }
                break;
            case R.id.yq_fanke_wrap:
                getActivity().startActivity(YqWebViewActivity.createIntent(getActivity(),
                        NetworkManager.getInstance().getServerAddress() + "/yqapp/fkgl/index.html", "访客预约"));
                break;
            case R.id.yq_yunying_wrap:
                // Unlike the other web tiles, this one loads a page bundled in the app's assets,
                // not a page from the server.
                getActivity().startActivity(YqWebViewActivity.createIntent(getActivity(),
                        "file:///android_asset/Jsphone/index.html", "园区运营"));
                break;
            case R.id.yq_zhishi_wrap:
                // Builds the same intent as the KNOWLEDGE case in ActivityRouter, here written
                // inline.
                Intent intent1 = new Intent(getActivity(), KnowledgeActivity.class);
                intent1.putExtra("cordova_show_info", "{\"type\":\"35\"}");
                getActivity().startActivity(intent1);
                break;
            case R.id.fe_app_wrap:
                getActivity().startActivity(new Intent(getActivity(), ApprovalCollaborationListActivity.class));
                break;
            // Ids that are not listed are ignored.
            default:
        }
    }
}
