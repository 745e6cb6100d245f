/*
 * Server connection settings screen. It shows the values from a NetIPSettingPresenter, lets the
 * user edit them or fill them from a scanned code, and hands them back to the presenter to save.
 * onCreate builds the presenter and calls loadSettings, and loaded values are shown through
 * fillSettings. saveSettings reads every widget and takes either the VPN save path or the plain
 * save path. While a save is running, startRecorder shows a cancellable loading dialog and
 * switches the toolbar and submit labels to cancel text; onOperationFailed restores them, and
 * onOperationCancelled shows a toast and closes the screen with result 200.
 */
package cn.telvobex.feep.auth.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.android.library.view.UISwitchButton;
import cn.telvobex.android.protocol.model.CaptureReturnData;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.NetIPSettingPresenterImpl;
import cn.telvobex.feep.auth.contract.NetIPSettingPresenter;
import cn.telvobex.feep.auth.contract.NetIPSettingView;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.core.premission.dialog.PermissionDialogBuilder;
import cn.telvobex.feep.utils.CaptureResultParser;

public class NetIPSettingActivity extends BaseActivity implements NetIPSettingView {
    private FEToolbar toolbar;
    private Button submitButton;
    private EditText serverAddressField;
    private EditText serverPortField;
    private UISwitchButton rememberSwitch;
    private UISwitchButton autoLoginSwitch;
    private UISwitchButton httpsSwitch;
    private UISwitchButton vpnSwitch;
    private ViewGroup vpnLayout;
    private TextView vpnAddressView;
    private TextView vpnPortView;
    private TextView vpnAccountView;
    private TextView vpnPasswordView;
    /**
     * Built lazily on the first startRecorder and reused afterwards; onDestroy dismisses it and
     * drops the reference.
     */
    private LoadingDialog recorderController;
    /**
     * True only inside setVpnCheckedQuietly, so the switch listener can tell changes made by code
     * apart from user taps.
     */
    private boolean vpnSwitchSetQuietly;

    private NetIPSettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        presenter = new NetIPSettingPresenterImpl(this);
        presenter.loadSettings();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.setTitle(R.string.setting_title);
        toolbar.setRightText(getResources().getString(R.string.setting_ok));
        toolbar.setRightTextClickListener(this::onRightTextClick);
    }

    void onRightTextClick(View v) {
        String rightText = toolbar.getRightText();
        // The right-hand text doubles as state: the OK label means save, while the cancel label
        // set by startRecorder closes the screen with result 200.
        if (TextUtils.equals(rightText, getResources().getString(R.string.setting_ok))) {
            saveSettings();
        } else {
            setResult(200);
            finish();
        }
    }

    @Override
    public void bindView() {
        submitButton = (Button) findViewById(R.id.btnSubmit);
        serverAddressField = (EditText) findViewById(R.id.etServerAddress);
        serverPortField = (EditText) findViewById(R.id.etServerPort);
        rememberSwitch = (UISwitchButton) findViewById(R.id.chkRemember);
        autoLoginSwitch = (UISwitchButton) findViewById(R.id.chkAutoLogin);
        httpsSwitch = (UISwitchButton) findViewById(R.id.chkHttps);
        vpnSwitch = ((UISwitchButton) findViewById(R.id.chkVpn));
        vpnLayout = (ViewGroup) findViewById(R.id.layoutVpn);
        vpnAddressView = (TextView) findViewById(R.id.tvVpnAddress);
        vpnPortView = (TextView) findViewById(R.id.tvVpnPort);
        vpnAccountView = (TextView) findViewById(R.id.tvVpnAccount);
        vpnPasswordView = (TextView) findViewById(R.id.tvVpnPassword);
    }

    @Override
    public void bindListener() {
        findViewById(R.id.tvQCodeScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 113 must match the @PermissionGranted(113) method below for the
                // grant to reach onCameraPermissionGranted.
                PermissionRequest.with(NetIPSettingActivity.this)
                        .permissions(new String[]{Manifest.permission.CAMERA})
                        .rationaleMessage(getResources().getString(R.string.permission_rationale_camera))
                        .requestCode(113).request();
            }
        });
        submitButton.setOnClickListener(this::onSubmitClick);

        vpnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user turning the switch on opens the VPN dialog; a quiet change skips the
                // dialog, and turning the switch off hides the VPN panel in either case.
                if (isChecked) {
                    if (!vpnSwitchSetQuietly) {
                        showVpnDialog();
                    }
                } else {
                    vpnLayout.setVisibility(View.GONE);
                }
            }
        });

        // Auto login needs a remembered password; dropping the password turns auto login off
        autoLoginSwitch.setOnCheckedChangeListener(this::onRememberChecked);
        rememberSwitch.setOnCheckedChangeListener(this::onAutoLoginChecked);
    }

    void onSubmitClick(View v) {
        saveSettings();
    }

    /**
     * Attached to the auto-login switch: turning auto-login on also turns on the remember-password
     * switch.
     */
    void onRememberChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rememberSwitch.setChecked(true);
        }
    }

    /**
     * Attached to the remember-password switch: turning it off also turns auto-login off.
     */
    void onAutoLoginChecked(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            autoLoginSwitch.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The parser receives the request code as well, and a null result leaves every field
        // unchanged.
        CaptureReturnData captureData = CaptureResultParser.parseCaptureResult(data, requestCode);
        if (captureData == null) return;

        // An empty or absent scanned value clears the field rather than keeping the old text.
        serverAddressField.setText(TextUtils.isEmpty(captureData.getIp()) ? "" : captureData.getIp());
        serverPortField.setText(TextUtils.isEmpty(captureData.getPort()) ? "" : captureData.getPort());
        httpsSwitch.setChecked(captureData.isHttps());

        // Set quietly, because the scan already supplies the VPN details, so the dialog must not
        // open.
        setVpnCheckedQuietly(captureData.isOpenVpn());
        if (captureData.isOpenVpn()) {
            setVpnInfo(captureData.getVpnAddress(), captureData.getVpnPort()
                    , captureData.getVpnName(), captureData.getVpnPassword());
        } else {
            // A scan with VPN off blanks the stored VPN details so old values are not saved later.
            setVpnInfo("", "", "", "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionRequest, which is how the @PermissionGranted method gets
        // called.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 检测到相机权限被允许
     */
    @PermissionGranted(113)
    public void onCameraPermissionGranted() {
        // If the camera is usable, the scanner opens with request code 10009; otherwise a dialog
        // offers a way to the system settings.
        if (KeyboardUtils.isCameraAvailable(this)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 10009);
        } else {
            new PermissionDialogBuilder(this)
                    .setTitle(getResources().getString(R.string.permission_title_confirm))
                    .setMessage(getResources().getString(R.string.permission_msg_request_failed_camera))
                    .setCancelText(getResources().getString(R.string.permission_text_i_know))
                    .setSettingText(getResources().getString(R.string.permission_text_go_setting))
                    .build()
                    .show();
        }
    }

    @Override
    public void startRecorder() {
        if (recorderController == null) {
            recorderController = new LoadingDialog.Builder(this)
                    .setCancelable(true)
                    .setCancelCallback(new LoadingDialog.Callback() {
                        @Override
                        public void onCancel() {
                            try {
                                // Whether cancel succeeds or throws, the finally block puts the OK
                                // labels back so the screen can save again.
                                NetworkManager.cancel(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                toolbar.getRightTextView().setText(getResources().getString(R.string.setting_ok));
                                submitButton.setText(getResources().getString(R.string
                                        .collaboration_recorder_ok));
                            }
                        }
                    })
                    .build();
        }
        recorderController.show();

        // The labels change after the dialog is shown; the cancel label is what makes
        // onRightTextClick close the screen instead of saving.
        toolbar.getRightTextView().setText(getResources().getString(R.string.setting_cancel));
        submitButton.setText(getResources().getString(R.string.collaboration_recorder_cancel));
    }

    @Override
    public void onOperationCancelled() {
        // The null check covers a cancel or failure that arrives before any dialog was ever built.
        if (recorderController != null) {
            recorderController.dismiss();
        }
        ToastUtils.showToast(getResources().getString(R.string.message_operation_alert));

        setResult(200);
        finish();
    }

    @Override
    public void onOperationFailed(String message) {
        if (recorderController != null) {
            recorderController.dismiss();
        }
        // An empty message gives no toast, but the labels are restored anyway.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
        toolbar.getRightTextView().setText(getResources().getString(R.string.setting_ok));
        submitButton.setText(getResources().getString(R.string.collaboration_recorder_ok));
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void fillSettings(String ip, String port, boolean remeberPassword
            , boolean autoLogin, boolean isHttpsLogin, boolean isVPNLogin
            , String vpnIP, String vpnPort, String vpnName, String vpnPassword) {

        serverAddressField.setText(ip);
        serverPortField.setText(port);
        rememberSwitch.setChecked(remeberPassword);
        autoLoginSwitch.setChecked(autoLogin);
        httpsSwitch.setChecked(isHttpsLogin);
        // When VPN is off, the VPN text views are left as they were; the switch listener's
        // unchecked branch hides the panel.
        setVpnCheckedQuietly(isVPNLogin);
        if (isVPNLogin) {
            vpnLayout.setVisibility(View.VISIBLE);
            vpnAddressView.setText(vpnIP);
            vpnPortView.setText(vpnPort);
            vpnAccountView.setText(vpnName);
            vpnPasswordView.setText(vpnPassword);
        }
    }

    /**
     * Opens the dialog pre-filled with the currently shown VPN values; confirming keeps the switch
     * on and shows the new values, and cancelling turns the switch back off, which hides the
     * panel.
     */
    public void showVpnDialog() {
        new VpnDialog()
                .setHost(vpnAddressView.getText().toString())
                .setPort(vpnPortView.getText().toString())
                .setAccount(vpnAccountView.getText().toString())
                .setPassword(vpnPasswordView.getText().toString())
                .setConfirmListener(new VpnDialog.VpnConfirmListener() {
                    @Override
                    public void onConfirm(String address, String port, String account, String password) {
                        vpnSwitch.setChecked(true);
                        setVpnInfo(address, port, account, password);
                    }
                })
                .setCancelListener(new VpnDialog.VpnCancelListener() {
                    @Override
                    public void onCancel() {
                        vpnSwitch.setChecked(false);
                    }
                })
                .show(getSupportFragmentManager(), "100");
    }

    /**
     * The finally block clears the flag even if a listener throws, so later user taps still open
     * the dialog.
     */
    private void setVpnCheckedQuietly(boolean checked) {
        vpnSwitchSetQuietly = true;
        try {
            vpnSwitch.setChecked(checked);
        } finally {
            vpnSwitchSetQuietly = false;
        }
    }

    /**
     * 刷新VPN dataView
     *
     * @param address  Vpn Address
     * @param port     Vpn Port
     * @param username Vpn Username
     * @param password Vpn Password
     */
    public void setVpnInfo(String address, String port, String username, String password) {
        // Panel visibility follows the switch's state at call time, which is why callers set the
        // switch before calling this.
        vpnLayout.setVisibility(vpnSwitch.isChecked() ? View.VISIBLE : View.GONE);
        vpnAddressView.setText(address);
        vpnPortView.setText(port);
        vpnAccountView.setText(username);
        vpnPasswordView.setText(password);
    }

    public void saveSettings() {
        KeyboardUtils.hideKeyboard(this);
        // Address and port are trimmed, but the VPN fields below are saved exactly as shown.
        String ip = serverAddressField.getText().toString().trim();
        String port = serverPortField.getText().toString().trim();
        boolean rememberPassword = rememberSwitch.isChecked();
        boolean autoLogin = autoLoginSwitch.isChecked();
        boolean isHttps = httpsSwitch.isChecked();
        boolean isOpenVPN = vpnSwitch.isChecked();

        // Only the VPN path passes the VPN details; with VPN off, the presenter receives just the
        // five basic settings.
        if (isOpenVPN) {
            String vpnAddress = vpnAddressView.getText().toString();
            String vpnPort = vpnPortView.getText().toString();
            String vpnAccount = vpnAccountView.getText().toString();
            String vpnPassword = vpnPasswordView.getText().toString();

            presenter.saveVpnSettings(ip, port, rememberPassword, autoLogin, isHttps
                    , isOpenVPN, vpnAddress, vpnPort, vpnAccount, vpnPassword);
        } else {
            presenter.saveSettings(ip, port, rememberPassword, autoLogin, isHttps);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (recorderController != null) {
            // Dismissed on destroy so that a dialog still showing is not left attached to a
            // finished activity.
            recorderController.dismiss();
            recorderController = null;
        }
    }
}
