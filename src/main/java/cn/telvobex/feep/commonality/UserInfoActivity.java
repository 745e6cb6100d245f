/*
 * Shows the signed-in user's profile: name, position, department, phone numbers, email, address
 * and avatar. After the views are bound, the user id from UserSession is used to fetch contact
 * info on an RxJava IO thread. The result is delivered on the main thread to showContactInfo, or
 * to onContactError on failure; both close the loading dialog. The subscription is kept so
 * onDestroy can cancel a request that is still running. A separate row opens a password-change web
 * page on the server.
 */
package cn.telvobex.feep.commonality;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.addressbook.model.ContactInfo;
import cn.telvobex.feep.commonality.view.PullScrollView;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.FEStatusBar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.zhparks.YqWebViewActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserInfoActivity extends BaseActivity implements PullScrollView.OnTurnListener {

    private TextView nameView;
    private TextView positionView;
    private TextView departmentView;
    private TextView phoneView;
    private TextView officeTelView;
    private TextView emailView;
    private TextView locationView;
    private ImageView iconView;
    private Subscription contactSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_detail);

        RelativeLayout pwdSettingLayout = (RelativeLayout) findViewById(R.id.yq_pwd_setting);
        pwdSettingLayout.setOnClickListener(v -> openChangePassword(v));
    }

    void openChangePassword(View v) {
        // The page URL is the NetworkManager server address plus a fixed path, and the title
        // string is passed to the web view screen.
        startActivity(YqWebViewActivity.createIntent(this, NetworkManager.getInstance().getServerAddress() + "/yqapp/user/index.html", "修改密码"));
    }

    @Override
    protected boolean optionStatusBar() {
        return FEStatusBar.setLightStatusBar(this);
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    public void bindView() {
        super.bindView();
        PullScrollView scrollView = (PullScrollView) findViewById(R.id.scroll_view);
        ImageView imageView = (ImageView) findViewById(R.id.background_img);
        // The background image is given to PullScrollView as its header. This activity is
        // registered as the turn listener, though its onTurn does nothing.
        scrollView.setHeader(imageView);
        scrollView.setOnTurnListener(this);

        iconView = (ImageView) findViewById(R.id.userinfo_icon);
        nameView = (TextView) findViewById(R.id.userName);
        positionView = (TextView) findViewById(R.id.tvPosition);
        departmentView = (TextView) findViewById(R.id.department_content);
        phoneView = (TextView) findViewById(R.id.phone_content);
        officeTelView = (TextView) findViewById(R.id.office_tel_content);
        emailView = (TextView) findViewById(R.id.email_content);
        locationView = (TextView) findViewById(R.id.location_content);

    }

    @Override
    public void bindData() {
        super.bindData();
        // Loads the profile of the signed-in user only; no id is read from the intent.
        String userId = UserSession.getInstance().getUserId();
        loadContactInfo(userId);
    }

    private void loadContactInfo(final String userId) {
        // The loading dialog is shown before the request and dismissed in showContactInfo or
        // onContactError. Results are delivered on the Android main thread.
        LoadingDialog.show(this);
        contactSubscription = AddressBookDataManager
                .getInstance()
                .getContactInfo(userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactInfo -> showContactInfo(userId, contactInfo), error -> onContactError(error));
    }

    void showContactInfo(final String userId, final ContactInfo item) {
        nameView.setText(item.name);
        positionView.setText(item.position);
        departmentView.setText(item.deptName);
        phoneView.setText(item.phone);
        emailView.setText(item.email);
        locationView.setText(item.address);
        officeTelView.setText(item.tel);
        final String urlPrefix = UserSession.getInstance().getServerAddress();
        // The avatar URL joins the UserSession server address with the relative imageHref. The
        // user id and name are also passed to ImageLoader.loadAvatar.
        ImageLoader.loadAvatar(this, iconView, urlPrefix + item.imageHref, userId, item.name);

        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
    }

    /**
     * Static, so it uses no activity fields: it logs the error, closes the dialog if it is
     * showing, and shows a toast with a resource string.
     */
    static void onContactError(Throwable e) {
        e.printStackTrace();
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
        ToastUtils.showToast(CommonUtils.getResString(R.string.contact_fetch_error));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before teardown keeps a late result from reaching showContactInfo once the
        // activity is destroyed.
        if (contactSubscription != null && !contactSubscription.isUnsubscribed()) {
            contactSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onTurn() {

    }
}
