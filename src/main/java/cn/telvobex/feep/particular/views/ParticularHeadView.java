/*
 * Header view for a detail screen. bindData fills the title, sender name and avatar, and shows
 * either the send time or a clickable sender line that opens a participants dialog. Tapping the
 * avatar opens a quick-contact popup built from the AddressBookItem given through
 * setAddressBookItem; the popup's buttons use small listener classes that call back into
 * callOfficePhone, callPrivatePhone, sendMail and sendSms. Those four build dial, mail or SMS
 * intents from the popup's text views and launch them through startSafely, which shows a toast
 * when starting fails. The popup view and its QuickContactPopup are created on the first avatar
 * tap and reused afterwards.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.TitleUtils;
import cn.telvobex.android.library.view.QuickContactPopup;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.protocol.model.User;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.particular.detail.ParticularPresenter;
import cn.telvobex.feep.workplan.view.dialog.ParticipantsDialogBuilder;

import java.util.List;

public class ParticularHeadView extends RelativeLayout {

    private TextView titleView;
    private TextView userView;
    private TextView sendUserView;
    private TextView sendTimeView;
    private ImageView headUserIcon;

    private String userId;
    /**
     * Read only while the popup content is first built. Set it before the first avatar tap,
     * because a later change does not rebuild a popup that already exists.
     */
    private AddressBookItem addressBookItem;

    /**
     * Popup content and its popup wrapper are both created lazily on the first avatar tap and then
     * reused, so the shown details are fixed from that first build.
     */
    private View quickContactView;
    private QuickContactPopup quickContactPopup;

    public ParticularHeadView(Context context) {
        this(context, null);
    }

    public ParticularHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticularHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the header layout's children directly, so the
        // findViewById lookups below resolve inside this view.
        inflate(context, R.layout.view_particular_head, this);
        headUserIcon = (ImageView) findViewById(R.id.ivHeadUserIcon);
        titleView = (TextView) findViewById(R.id.tvHeadTitle);
        userView = (TextView) findViewById(R.id.tvHeadUser);
        sendUserView = (TextView) findViewById(R.id.tvHeadSendUser);
        sendTimeView = (TextView) findViewById(R.id.tvHeadSendTime);
    }

    /**
     * The sender line and the send time are mutually exclusive. A non-empty sendTime shows only
     * the time; otherwise the sender line is shown, and tapping it opens the participants summary
     * for this data.
     */
    public void bindData(ParticularPresenter.DetailInfo data) {
        bindHead(data.senderId, data.senderName, data.title);

        if (!TextUtils.isEmpty(data.sendTime)) {
            sendUserView.setVisibility(GONE);
            sendTimeView.setVisibility(VISIBLE);
            sendTimeView.setText(data.sendTime);

        } else {
            sendTimeView.setVisibility(GONE);
            sendUserView.setVisibility(VISIBLE);
            sendUserView.setOnClickListener(HeadDataClickListener.create(this, data));
        }
    }

    /**
     * getContext must be an AppCompatActivity, because its support fragment manager shows the
     * dialog under the tag "FE"; any other context makes the cast throw. Each user list is joined
     * into a comma-separated string, or null when the list is null or empty.
     */
    void showSummaryDialog(ParticularPresenter.DetailInfo data, View view) {
        new ParticipantsDialogBuilder()
                .setReceivers(joinUserNames(data.receiveUsers))
                .setCopyUsers(joinUserNames(data.ccUsers))
                .setNoticeUsers(joinUserNames(data.noticeUsers))
                .setStartTime(data.startTime)
                .setEndTime(data.endTime)
                .build()
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "FE");
    }

    /**
     * An empty userName leaves the previous name text in place. The avatar is loaded from the
     * server address plus the cached contact's image path when the user cache has this id, and
     * falls back to the administrator icon otherwise. In both cases the avatar then opens the
     * quick-contact popup.
     */
    private void bindHead(String userId, String userName, String instanceTitle) {
        this.userId = userId;
        if (!TextUtils.isEmpty(userName))
            userView.setText(userName);
        titleView.setText(TitleUtils.isBookTitle(instanceTitle) ? TitleUtils.extractBookTitle(instanceTitle) : instanceTitle);

        ContactItem contactItem = UserSession.getUserCache().findAddress(userId);
        String serverUrl = UserSession.getInstance().getServerAddress();
        if (contactItem != null) {
            String imageHref = serverUrl + contactItem.imageHref;
            ImageLoader.loadAvatar(getContext(), headUserIcon, imageHref, userId, userName);
        } else {
            headUserIcon.setImageResource(R.drawable.administrator_icon);
        }

        headUserIcon.setOnClickListener(HeadContactClickListener.create(this));
    }

    public void setAddressBookItem(AddressBookItem addressBookItem) {
        this.addressBookItem = addressBookItem;
    }

    void showContactPopup(View anchor) {
        if (quickContactView == null) {
            quickContactView = inflate(getContext(), R.layout.quick_contact, null);
            View showInfoLin = quickContactView.findViewById(R.id.send_user_info_layout);
            View showPhoneLin = quickContactView.findViewById(R.id.show_office_phone_lyt);
            View showMobilePhoneLin = quickContactView.findViewById(R.id.show_private_phone_lyt);
            View showMailLin = quickContactView.findViewById(R.id.show_email_lyt);
            View progressLin = quickContactView.findViewById(R.id.show_progress_lyt);
            TextView officePhoneTv = (TextView) quickContactView.findViewById(R.id.office_phone_tv);
            TextView privatePhoneTv = (TextView) quickContactView.findViewById(R.id.private_phone_tv);
            TextView emailTv = (TextView) quickContactView.findViewById(R.id.mail_tv);
            TextView contactInfoNoInfo = (TextView) quickContactView.findViewById(R.id.show_no_contact_info_lyt);
            ImageView call_btn_office = (ImageView) quickContactView.findViewById(R.id.call_offic_phone_btn);
            ImageView call_btn_private = (ImageView) quickContactView.findViewById(R.id.call_private_phone_btn);
            ImageView send_phone_btn = (ImageView) quickContactView.findViewById(R.id.send_sms_btn);
            ImageView send_mail_btn = (ImageView) quickContactView.findViewById(R.id.send_mail_btn);

            // The "no contact info" text shows when there is no address book item, or when
            // telephone, phone and email are all empty. Otherwise each row is hidden when its own
            // value is empty.
            if (addressBookItem == null
                    || (TextUtils.isEmpty(addressBookItem.getTel())
                    && TextUtils.isEmpty(addressBookItem.getPhone())
                    && TextUtils.isEmpty(addressBookItem.getEmail()))) {
                contactInfoNoInfo.setVisibility(View.VISIBLE);
                showInfoLin.setVisibility(View.GONE);
                progressLin.setVisibility(View.GONE);
                showPhoneLin.setVisibility(View.GONE);
                showMobilePhoneLin.setVisibility(View.GONE);
                showMailLin.setVisibility(View.GONE);
            } else {
                showInfoLin.setVisibility(View.VISIBLE);
                contactInfoNoInfo.setVisibility(View.GONE);
                progressLin.setVisibility(View.GONE);

                if (TextUtils.isEmpty(addressBookItem.getTel()))
                    showPhoneLin.setVisibility(View.GONE);
                else {
                    officePhoneTv.setVisibility(View.VISIBLE);
                    officePhoneTv.setText(addressBookItem.getTel());
                }

                if (TextUtils.isEmpty(addressBookItem.getPhone()))
                    showMobilePhoneLin.setVisibility(View.GONE);
                else {
                    privatePhoneTv.setVisibility(View.VISIBLE);
                    privatePhoneTv.setText(addressBookItem.getPhone());
                }

                if (TextUtils.isEmpty(addressBookItem.getEmail()))
                    showMailLin.setVisibility(View.GONE);
                else {
                    emailTv.setVisibility(View.VISIBLE);
                    emailTv.setText(addressBookItem.getEmail());
                }

                // These listeners read the text views only when clicked, so they use the values
                // set just above. SMS is sent to the private phone number.
                call_btn_office.setOnClickListener(CallOfficePhoneListener.create(this, officePhoneTv));
                call_btn_private.setOnClickListener(CallPrivatePhoneListener.create(this, privatePhoneTv));
                send_mail_btn.setOnClickListener(SendMailListener.create(this, emailTv));
                send_phone_btn.setOnClickListener(SendSmsListener.create(this, privatePhoneTv));
            }
        }

        if (quickContactPopup == null) {
            quickContactPopup = new QuickContactPopup(quickContactView);
        }

        quickContactPopup.show(anchor);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
     * example, the text "12345" gives the URI "tel:12345".
     */
    void callOfficePhone(TextView officePhoneTv, View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + officePhoneTv.getText()));
        startSafely(intent);
    }

    void callPrivatePhone(TextView privatePhoneTv, View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + privatePhoneTv.getText()));
        startSafely(intent);
    }

    /**
     * Mail and SMS use ACTION_SENDTO with "mailto:" and "smsto:" URIs, built the same way from the
     * view's text.
     */
    void sendMail(TextView emailTv, View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailTv.getText()));
        startSafely(intent);
    }

    void sendSms(TextView privatePhoneTv, View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + privatePhoneTv.getText()));
        startSafely(intent);
    }

    /**
     * Any exception from startActivity, such as no installed app handling the intent, is caught
     * and reported with a toast instead of crashing.
     */
    private void startSafely(Intent intent) {
        if (intent != null) {
            try {
                getContext().startActivity(intent);
            } catch (Exception ex) {
                ToastUtils.showToast(getResources().getString(R.string.lbl_text_not_install_app));
            }
        }
    }

    /**
     * Names are joined with ", " in list order; for example, users A, B and C give "A, B, C". A
     * null or empty list yields null rather than an empty string.
     */
    private String joinUserNames(List<User> list) {
        String text = null;
        if (list != null && list.size() != 0) {
            final int size = list.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                User u = list.get(i);
                if (i == 0) {
                    sb.append(u.getName());
                } else {
                    sb.append(", ").append(u.getName());
                }
            }
            text = sb.toString();
        }

        return text;
    }
}
