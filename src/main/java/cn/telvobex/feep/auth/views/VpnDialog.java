/*
 * A title-less dialog fragment that lets the user edit VPN host, port, account and password. The
 * caller chains the setters before showing it, and those values are copied into the inputs when
 * the view is built. Confirm reads the trimmed inputs and passes them to the confirm listener. If
 * all four inputs are empty, it calls the cancel listener instead. Both buttons dismiss the
 * dialog. Text the user types is never written back into the fields. So setters called after the
 * view is created have no visible effect.
 */
package cn.telvobex.feep.auth.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.helper.InputShowHelper;

/**
 * VPN弹窗
 *
 */
public class VpnDialog extends DialogFragment {

    private EditText hostInput;
    private EditText portInput;
    private EditText accountInput;
    private EditText passwordInput;

    private String host;
    private String port;
    private String account;
    private String password;

    /**
     * Both listeners are optional; every call is null-checked, and the dialog still dismisses when
     * none is set.
     */
    private VpnConfirmListener confirmListener;
    private VpnCancelListener cancelListener;

    /**
     * Receives trimmed strings, any of which may be empty as long as at least one is not.
     */
    public interface VpnConfirmListener {
        void onConfirm(String host, String port, String account, String password);
    }

    public interface VpnCancelListener {
        void onCancel();
    }

    public VpnDialog setHost(String host) {
        this.host = host;
        return this;
    }

    public VpnDialog setPort(String port) {
        this.port = port;
        return this;
    }

    public VpnDialog setAccount(String account) {
        this.account = account;
        return this;
    }

    public VpnDialog setPassword(String password) {
        this.password = password;
        return this;
    }

    public VpnDialog setConfirmListener(VpnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public VpnDialog setCancelListener(VpnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's title bar, so the inflated layout is the whole dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return createContentView(inflater);
    }

    private View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_vpn_dialog, null);
        hostInput = (EditText) rootView.findViewById(R.id.etVPNHost);
        portInput = (EditText) rootView.findViewById(R.id.etVPNPort);
        accountInput = (EditText) rootView.findViewById(R.id.etVPNAccount);
        passwordInput = (EditText) rootView.findViewById(R.id.etVPNPassword);

        // A setter that was never called leaves its field null, and the input shows as empty.
        hostInput.setText(host);
        portInput.setText(port);
        accountInput.setText(account);
        passwordInput.setText(password);

        rootView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the fields of the same name, so the preset values stay
                // unchanged.
                String host = hostInput.getText().toString().trim();
                String port = portInput.getText().toString().trim();
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();

                // Trimming makes whitespace-only input count as empty. Entering only a host of
                // "vpn" still confirms, calling onConfirm("vpn", "", "", ""). With all four inputs
                // blank, the click is treated as cancel.
                if (TextUtils.isEmpty(host) && TextUtils.isEmpty(port) && TextUtils.isEmpty(account) && TextUtils.isEmpty(password)) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dismiss();
                    return;
                }

                if (confirmListener != null) {
                    confirmListener.onConfirm(host, port, account, password);
                }

                dismiss();
            }
        });

        rootView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }

                dismiss();
            }
        });

        // After 200 ms on the main thread, it focuses the host input, moves the cursor to the end
        // and raises the keyboard. The check reads the preset host field, not the current input,
        // so this only happens when the caller supplied a non-empty host.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(host)) {
                    hostInput.requestFocus();

                    String text = hostInput.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        hostInput.setSelection(text.length());
                    }

                    InputShowHelper.showKeyboard(hostInput);
                }
            }
        }, 200);

        return rootView;
    }
}
