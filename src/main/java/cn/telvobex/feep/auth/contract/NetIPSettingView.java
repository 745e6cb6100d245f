/*
 * Page side of the server settings contract. fillSettings receives the stored values, and a
 * rejected save is reported through onOperationFailed.
 */
package cn.telvobex.feep.auth.contract;

import android.content.Context;

/**
 * 服务器设置页面
 */
public interface NetIPSettingView {

    void startRecorder();

    /** 设置已保存, 关闭页面 */
    void onOperationCancelled();

    void onOperationFailed(String message);

    Context getActivityContext();

    void fillSettings(String ip, String port, boolean remeberPassword, boolean autoLogin, boolean isHttpsLogin,
                      boolean isVPNLogin, String vpnIP, String vpnPort, String vpnName, String vpnPassword);
}
