/*
 * Mail home page that lists the folders and a new-mail button, with an optional switch between the
 * user's mail accounts. The account list is fetched once in onCreate. Tapping the account label
 * opens MailAccountDialogFragment when there is more than one account, and the dialog's
 * AccountEvent comes back through the default EventBus to set account. The current account is read
 * at each click, so the folder list and the new-mail button follow the latest switch.
 */
package cn.telvobex.feep.email;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.MailAccountRequest;
import cn.telvobex.android.protocol.entity.MailAccountResponse;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.callback.ContentCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件首页: 收件箱、已发送、草稿箱, 写邮件; 有外部邮箱时可切换账号
 */
public class MailBoxHomeActivity extends BaseActivity {

    /**
     * Server folder names by list position; the name for position 0 is built in bindView instead.
     */
    private static final String[] BOXES = {"InBox", "Sent", "Draft"};

    /** 外部邮箱地址; 内部邮箱为 null */
    private String account;
    /**
     * Replaced only by a non-null accounts list from the server; until then it is empty and the
     * account dialog does not open.
     */
    private List<String> accounts = new ArrayList<>();
    private TextView accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_box_home);
        EventBus.getDefault().register(this);
        NetworkManager.getInstance().sendRequest(new MailAccountRequest(), new ContentCallback<MailAccountResponse>(this) {
            @Override
            public void onSuccess(MailAccountResponse response) {
                if (response.accounts != null) {
                    accounts = response.accounts;
                }
            }
        });
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.lbl_message_title_mail_box);
        toolbar.setRightText(R.string.lbl_message_title_new_mail);
        // New mail with no folder, mail id or type, under the currently selected account.
        toolbar.setRightTextClickListener(v -> NewAndReplyMailActivity.start(this, null, null, null, account));
    }

    @Override
    public void bindView() {
        accountText = (TextView) findViewById(R.id.tvAccount);
        accountText.setText(UserSession.getInstance().getUserName());
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.email_box_names)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The inbox folder name is InBox/ followed by the account, or by Inner for the
            // internal mailbox. For example, a null account gives InBox/Inner, while position 1
            // gives Sent.
            String box = position == 0 ? "InBox/" + (account == null ? "Inner" : account) : BOXES[position];
            MailBoxActivity.start(this, (String) parent.getItemAtPosition(position), box, account);
        });
    }

    @Override
    public void bindListener() {
        accountText.setOnClickListener(v -> {
            if (accounts.size() > 1) {
                MailAccountDialogFragment dialog = new MailAccountDialogFragment();
                dialog.setAccounts(accounts);
                dialog.show(getSupportFragmentManager(), "account");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(MailAccountDialogFragment.AccountEvent event) {
        // Choosing the logged-in user's own name maps back to null, so requests go to the internal
        // mailbox; the label still shows the chosen name.
        account = TextUtils.equals(event.account, UserSession.getInstance().getUserName()) ? null : event.account;
        accountText.setText(event.account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
