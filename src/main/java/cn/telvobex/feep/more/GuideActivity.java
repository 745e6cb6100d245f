/*
 * Shows a swipeable series of four or five guide images with an enter button, and behaves
 * differently depending on the "Category" extra. In category 1 it asks for the write-contacts
 * permission, syncs contacts once that is granted if the matching module is registered, and on
 * enter records GUIDE_STATE and opens the main activity. The page list is built in onCreate, and
 * bindData needs the pager found by bindView. Outside categories 2 and 3, key presses get no
 * default handling.
 */
package cn.telvobex.feep.more;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.adapter.MorePagerAdapter;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.utils.ContactSyncHelper;
import cn.telvobex.feep.utils.ModuleRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private Button enterButton;

    /**
     * category defaults to 1 when the extra is missing. With no intent at all it stays 0, so there
     * is no permission request and no jump to the main screen.
     */
    private int category;
    private MorePagerAdapter pagerAdapter;
    private List<GuideImageFragment> pages = new ArrayList<>();

    /**
     * 当 category = 1 时，请求联系人权限，点击进入后跳转到主界面。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            category = intent.getIntExtra("Category", 1);
        }

        if(category==1){
            // Request code 111 ties this request to onContactPermissionGranted, which carries the
            // same code.
            PermissionRequest.with(this).rationaleMessage(getResources().getString(R.string.permission_rationale_contact))
                    .permissions(new String[] { Manifest.permission.WRITE_CONTACTS })
                    .requestCode(111)
                    .request();
        }

        pages.add(GuideImageFragment.newInstance(R.drawable.guide_a_fe));

        // The second image is optional, giving five pages when the module registry asks for it and
        // four otherwise.
        if (ModuleRegister.getInstance().hasSecondGuidePage()) {
            pages.add(GuideImageFragment.newInstance(R.drawable.guide_b_fe));
        }

        pages.add(GuideImageFragment.newInstance(R.drawable.guide_c_fe));
        pages.add(GuideImageFragment.newInstance(R.drawable.guide_d_fe));
        pages.add(GuideImageFragment.newInstance(R.drawable.guide_e_fe));
        // Pages are collected before the layout is set, so the list is complete when bindData
        // hands it to the adapter.
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected boolean optionStatusBar() {
        return false;
    }

    @Override
    public void bindView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        enterButton = (Button) findViewById(R.id.btnEnter);
    }

    @Override
    public void bindData() {
        pagerAdapter = new MorePagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void bindListener() {
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category==1) {
                    // 标明已经启动过。
                    PreferenceHelper.putValue("GUIDE_STATE",1);
                    // 跳转到主界面。
                    Intent intent = new Intent();
                    // CLEAR_TOP with SINGLE_TOP reuses a main activity already in the task,
                    // closing whatever sits above it, instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(GuideActivity.this, FEMainActivity.class);
                    startActivity(intent);
                }
                // finish runs for every category, so the button always closes the guide; only
                // category 1 also opens the main screen.
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on to PermissionRequest so it can reach the method annotated with the
        // matching code.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionGranted(111)
    public void onContactPermissionGranted() {
        // Contact sync runs only when the ModuleItemTypedudu module is registered; otherwise
        // granting the permission has no further effect here.
        if (ModuleRegister.getInstance().hasModule(FEEnum.ModuleItemType.ModuleItemTypedudu.getValue()))     // 初始化联系人
            new ContactSyncHelper(this).sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means that outside categories 2 and 3 no key, Back
        // included, gets default handling, so Back does not close the guide.
        if (category != 2 && category != 3) return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "GuideActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "GuideActivity");
    }

}
