/*
 * Loads one contact by id with RxJava on the io scheduler and delivers it on the main thread to
 * showContactInfo, which stores the ContactInfo that the action handlers read. Follow and delete
 * send an AddressBookPersonnelRequest; on success the local data changes and load runs again to
 * redraw the labels. Mail, share, dial and save-to-phone hand the stored fields to system intents.
 * The edit, mail, share, phone and follow handlers return early while nothing has loaded.
 */
package cn.telvobex.feep.addressbook;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.AddressBookPersonnelRequest;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.ContactInfo;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系人详情（EXTRA_USER_ID）：拨号、发邮件、分享名片、存入手机通讯录，关注或取消关注，从常用联系人中删除。
 */
public class AddressBookDetailActivity extends BaseActivity {

    /**
     * Read once from EXTRA_USER_ID and used for loading and for every follow or delete request.
     */
    private String userId;
    /**
     * Null until the first load succeeds.
     */
    private ContactInfo contactInfo;
    private TextView favoriteView;
    private View deleteView;
    /**
     * Latest load, unsubscribed before a reload and in onDestroy so an older result cannot
     * overwrite a newer one or arrive after destroy.
     */
    private Subscription loadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("EXTRA_USER_ID");
        setContentView(R.layout.activity_address_book_detail);
    }

    @Override
    public void bindView() {
        favoriteView = findViewById(R.id.tvFavorite);
        deleteView = findViewById(R.id.ivDelete);
    }

    @Override
    public void bindData() {
        load();
    }

    void load() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Views are looked up on every load and passed to the success action along with the user
        // id.
        loadSubscription = AddressBookDataManager.getInstance().getContactInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddressBookDetailLoadAction.create(this, userId,
                        (ImageView) findViewById(R.id.ivAvatar), (ImageView) findViewById(R.id.ivPhoto),
                        (TextView) findViewById(R.id.tvName), (TextView) findViewById(R.id.tvPhone),
                        (TextView) findViewById(R.id.tvEmail), (TextView) findViewById(R.id.tvDepartment),
                        (TextView) findViewById(R.id.tvPosition), (TextView) findViewById(R.id.tvMobile),
                        (TextView) findViewById(R.id.tvOffice)), AddressBookDetailErrorAction.create(this));
    }

    @Override
    public void bindListener() {
        findViewById(R.id.ivBack).setOnClickListener(AddressBookDetailBackClickListener.create(this));
        findViewById(R.id.ivEdit).setOnClickListener(AddressBookDetailEditClickListener.create(this));
        deleteView.setOnClickListener(AddressBookDetailDeleteClickListener.create(this));
        favoriteView.setOnClickListener(AddressBookDetailFavoriteClickListener.create(this));
        findViewById(R.id.tvMail).setOnClickListener(AddressBookDetailMailClickListener.create(this));
        findViewById(R.id.tvShare).setOnClickListener(AddressBookDetailShareClickListener.create(this));
        // Both phone rows open the same number chooser.
        findViewById(R.id.tvMobile).setOnClickListener(this::onPhoneClick);
        findViewById(R.id.tvOffice).setOnClickListener(this::onPhoneClick);
    }

    void showContactInfo(String contactId, ImageView avatarView, ImageView photoView, TextView nameView,
                         TextView phoneView, TextView emailView, TextView departmentView, TextView positionView,
                         TextView mobileView, TextView officeView, ContactInfo info) {
        // Stored before any view is filled; this is the data the action handlers read.
        contactInfo = info;
        // The image URL is the server address with imageHref appended, and the same URL feeds both
        // the avatar and the large photo.
        String imageUrl = UserSession.getInstance().getServerAddress() + info.imageHref;
        ImageLoader.loadAvatar(this, avatarView, imageUrl, contactId, info.name);
        ImageLoader.load(this, photoView, imageUrl);
        nameView.setText(info.name);
        phoneView.setText(info.phone);
        emailView.setText(getResources().getString(R.string.address_book_detail_email, info.email));
        departmentView.setText(getResources().getString(R.string.address_book_detail_department, info.deptName));
        positionView.setText(getResources().getString(R.string.address_book_detail_position, info.position));
        mobileView.setText(getResources().getString(R.string.address_book_detail_mobile, info.phone));
        officeView.setText(getResources().getString(R.string.address_book_detail_office, info.tel));
        // attention true shows the unfollow label, so the button always offers the opposite of the
        // current state.
        favoriteView.setText(info.attention ? R.string.address_book_detail_unfollow : R.string.address_book_detail_follow);
        // The delete icon appears only for contacts flagged common.
        deleteView.setVisibility(info.common ? View.VISIBLE : View.GONE);
    }

    void showError(Throwable error) {
        // Any load error shows a not-found toast and closes the screen.
        error.printStackTrace();
        ToastUtils.showToast(getResources().getString(R.string.address_book_detail_not_found));
        finish();
    }

    void onBackClick(View view) {
        finish();
    }

    /** 存入手机通讯录（系统的新建联系人页面） */
    void onEditClick(View view) {
        if (contactInfo == null) {
            return;
        }
        // Opens the system new-contact form prefilled, with deptName as company and tel as the
        // second phone. Nothing is saved until the user confirms there.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contactInfo.name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactInfo.phone);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, contactInfo.tel);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contactInfo.email);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contactInfo.deptName);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contactInfo.position);
        startActivity(intent);
    }

    /** 从常用联系人中删除，先确认 */
    void onDeleteClick(View view) {
        new CommonDialog.Builder(this)
                .setContent(getResources().getString(R.string.address_book_detail_delete_confirm, contactInfo.name))
                .setConfirmButton(R.string.core_btn_positive, AddressBookDetailDialogListener.create(this))
                .setCancelButton(R.string.core_btn_negative, null)
                .build().show();
    }

    void onDialogClick(AlertDialog dialog) {
        // Sends TYPE_COMMON with add false to take the user out of the common group.
        updatePersonnel(AddressBookDataManager.TYPE_COMMON, false);
    }

    void onFavoriteClick(View view) {
        if (contactInfo == null) {
            return;
        }
        // Sends the opposite of the current attention flag, so following an unfollowed contact
        // sends true.
        updatePersonnel(AddressBookDataManager.TYPE_ATTENTION, !contactInfo.attention);
    }

    /** 服务端保存后更新本地分组并重新显示 */
    private void updatePersonnel(final String type, final boolean add) {
        NetworkManager.getInstance().sendRequest(new AddressBookPersonnelRequest(type, userId, add),
                new ContentCallback<ResponseContent>(this) {
                    @Override
                    public void onSuccess(ResponseContent response) {
                        // Error code "0" is success. The local group data changes the same way and
                        // the detail reloads, which flips the follow label or hides the delete
                        // icon.
                        if ("0".equals(response.getErrorCode())) {
                            AddressBookDataManager.getInstance().updatePersonnel(type, userId, add);
                            load();
                        } else {
                            // Any other code shows the server's message and leaves local data
                            // untouched.
                            ToastUtils.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        // A generic failure toast, with no local change.
                        ToastUtils.showToast(getResources().getString(R.string.message_operation_fail));
                    }
                });
    }

    void onMailClick(View view) {
        if (contactInfo == null) {
            return;
        }
        // The address goes into the mailto URI without encoding; ACTION_SENDTO limits the choice
        // to mail apps.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contactInfo.email)));
    }

    /** 以文字分享名片 */
    void onShareClick(View view) {
        if (contactInfo == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The card format string is filled with name, department, position, phone and email in
        // that order.
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.address_book_detail_card, contactInfo.name,
                contactInfo.deptName, contactInfo.position, contactInfo.phone, contactInfo.email));
        // A chooser is forced, so the user picks the target app each time.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.address_book_detail_share)));
    }

    /** 列出手机与办公电话，选一个拨号 */
    void onPhoneClick(View view) {
        if (contactInfo == null) {
            return;
        }
        List<String> numbers = new ArrayList<>();
        // Example: an empty phone with tel set gives a one-entry list; both empty give no dialog
        // at all.
        for (String number : new String[]{contactInfo.phone, contactInfo.tel}) {
            if (!TextUtils.isEmpty(number)) {
                numbers.add(number);
            }
        }
        if (!numbers.isEmpty()) {
            // The same list goes to the item listener, so a tapped position maps back to its
            // number.
            new CommonDialog.Builder(this)
                    .setTitle(R.string.address_book_detail_call)
                    .setItems(numbers.toArray(new CharSequence[0]), AddressBookDetailItemListener.create(this, numbers))
                    .setCancelable(true)
                    .build().show();
        }
    }

    void onDetailItemClick(List items, AlertDialog dialog, View view, int position) {
        dialog.dismiss();
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items.get(position))));
    }

    @Override
    protected void onDestroy() {
        // NetworkManager.cancel is called with this activity and the load subscription is dropped
        // before super.onDestroy.
        NetworkManager.cancel(this);
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
