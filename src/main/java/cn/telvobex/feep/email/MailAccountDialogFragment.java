/*
 * Shows an untitled dialog with the current session user name and the other mail accounts, and
 * reports the chosen account by posting an AccountEvent on the default EventBus before dismissing
 * itself. The caller hands in the account list through setAccounts before the dialog is shown.
 * onSaveInstanceState copies that list into the bundle, and onCreate restores it only when nothing
 * was set, so the list survives recreation. onCreateView inflates the layout, and bindAccounts
 * wires both the header text and the list to the same event-posting path.
 */
package cn.telvobex.feep.email;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MailAccountDialogFragment extends DialogFragment {

    private TextView userNameText;
    private ListView accountList;
    /**
     * Full account list. The entry at index 0 is never placed in the list view; only entries from
     * index 1 onward are.
     */
    private List<String> accounts;

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring only while accounts is still null keeps a list passed through setAccounts
        // ahead of the saved copy.
        if (accounts == null && savedInstanceState != null) {
            accounts = savedInstanceState.getStringArrayList("accounts");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (accounts != null) {
            // Copied into an ArrayList because the bundle stores string lists only as that type.
            outState.putStringArrayList("accounts", new ArrayList<>(accounts));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requests the untitled window before the view is inflated, because window features can
        // only be requested before content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.email_fragment_setting, container, false);
        userNameText = view.findViewById(R.id.tvUserName);
        accountList = view.findViewById(R.id.listView);
        bindAccounts();
        return view;
    }

    private void bindAccounts() {
        String userName = UserSession.getInstance().getUserName();
        userNameText.setText(userName);

        // With one account or none, the list gets no adapter and shows nothing. With three
        // accounts, for example, it shows the entries at index 1 and 2.
        if (this.accounts.size() > 1) {
            // others is a view over accounts, so list position 0 maps to accounts index 1.
            final List<String> others = this.accounts.subList(1, this.accounts.size());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, others);
            accountList.setAdapter(adapter);
            accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String account = others.get(position);
                    switchAccount(account);
                }
            });
        }

        userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountEvent event = new AccountEvent();
                // Tapping the header posts the text shown in it, which is the session user name
                // rather than an entry of accounts.
                event.account = userNameText.getText().toString();
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                dismiss();
            }
        });
    }

    private void switchAccount(String account) {
        AccountEvent event = new AccountEvent();
        event.account = account;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        dismiss();
    }

    /**
     * Event carrying the chosen account string to whatever subscribes on the default EventBus.
     */
    public class AccountEvent {
        public String account;
    }
}
