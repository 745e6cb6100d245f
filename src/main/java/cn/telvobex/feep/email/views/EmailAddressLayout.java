/*
 * Compound view for one recipient row (to, cc or bcc): chips of chosen recipients, a text field
 * and a picker button. The recipients list is the model, and every change through the add, set and
 * commit methods rebuilds the chips with refresh. init must run before setRightButtonClickListener
 * and commitInput, since both read the address-account flag it sets.
 */
package cn.telvobex.feep.email.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件人 (抄送、密送) 一栏: 已选的人, 输入框, 右侧选人按钮。外部邮箱账号 (含 "@") 时输入的是邮件地址,
 * commitInput 把它加为收件人; 内部账号只能从通讯录选人。
 */
public class EmailAddressLayout extends LinearLayout {

    private final LinearLayout recipientsLayout;
    private final EditText editText;
    private final ImageView rightImageView;
    private final List<ContactItem> recipients = new ArrayList<>();
    /**
     * True when the account contains @. Typed addresses can then become recipients; otherwise the
     * field only opens the picker.
     */
    private boolean addressAccount;

    public EmailAddressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.email_address_layout, this, true);
        recipientsLayout = (LinearLayout) findViewById(R.id.llRecipients);
        editText = (EditText) findViewById(R.id.etAddress);
        rightImageView = (ImageView) findViewById(R.id.ivAddRecipient);
    }

    /**
     * @param editable 能否输入
     * @param account  邮箱账号
     */
    public void init(Activity activity, boolean editable, String account) {
        editText.setEnabled(editable);
        // A null account is treated as internal.
        addressAccount = account != null && account.contains("@");
    }

    public void addRecipient(ContactItem item) {
        recipients.add(item);
        refresh();
    }

    /** @param append false 时替换原有的收件人 */
    public void addRecipients(List<ContactItem> items, boolean append) {
        if (!append) {
            // With append false, a null items list just clears all recipients.
            recipients.clear();
        }
        if (items != null) {
            recipients.addAll(items);
        }
        refresh();
    }

    public void setRecipients(List<ContactItem> items) {
        addRecipients(items, false);
    }

    public List<ContactItem> getRecipients() {
        // Returns the live list, so changes made through it show up only at the next refresh
        // triggered by another method.
        return recipients;
    }

    /** 收件人 id, 以逗号分隔 (邮件地址没有 id) */
    public String getRecipientIds() {
        StringBuilder ids = new StringBuilder();
        for (ContactItem item : recipients) {
            // Picked contacts carry a userId and typed addresses do not, so this method and
            // getEmailAddress split the list between them. For example, two contacts with ids 7
            // and 9 plus one typed address give "7,9" here and only that address there.
            if (!TextUtils.isEmpty(item.userId)) {
                ids.append(ids.length() == 0 ? "" : ",").append(item.userId);
            }
        }
        return ids.toString();
    }

    /** 邮件地址, 以逗号分隔 */
    public String getEmailAddress() {
        StringBuilder addresses = new StringBuilder();
        for (ContactItem item : recipients) {
            if (TextUtils.isEmpty(item.userId)) {
                addresses.append(addresses.length() == 0 ? "" : ",").append(item.name);
            }
        }
        return addresses.toString();
    }

    /** 有不是邮件地址的地址 */
    public boolean hasInvalidAddress() {
        for (ContactItem item : recipients) {
            // Only id-less items are checked, each name against the platform email pattern, so
            // picked contacts always pass.
            if (TextUtils.isEmpty(item.userId) && !Patterns.EMAIL_ADDRESS.matcher(item.name).matches()) {
                return true;
            }
        }
        return false;
    }

    public boolean isRecipientEmpty() {
        return recipients.isEmpty();
    }

    /** 没有收件人, 也没有输入 */
    public boolean isEmpty() {
        // Unlike isRecipientEmpty, text still in the field counts, apart from whitespace.
        return recipients.isEmpty() && TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /** 外部邮箱账号时, 输入的地址 (逗号、分号分隔) 加为收件人 */
    public void commitInput() {
        String input = editText.getText().toString().trim();
        // Does nothing for internal accounts or blank input, and the text stays in place.
        if (!addressAccount || input.isEmpty()) {
            return;
        }
        // Splits on runs of ASCII or full-width commas and semicolons and on whitespace, so "a,
        // b;c" adds three recipients. No check or dedup happens here; hasInvalidAddress validates
        // later.
        for (String address : input.split("[,;，；\\s]+")) {
            ContactItem item = new ContactItem();
            item.name = address;
            recipients.add(item);
        }
        editText.setText("");
        refresh();
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
        // 内部账号点输入框也是选人
        if (!addressAccount) {
            // Made non-focusable so tapping the field opens the picker rather than the keyboard.
            editText.setFocusable(false);
            editText.setOnClickListener(listener);
        }
    }

    private void refresh() {
        recipientsLayout.removeAllViews();
        for (ContactItem item : recipients) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.email_recipient_item, recipientsLayout, false);
            view.setText(item.name);
            recipientsLayout.addView(view);
        }
        // Hides the chip row entirely when nobody is chosen.
        recipientsLayout.setVisibility(recipients.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
