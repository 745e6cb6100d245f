/*
 * Callbacks the login presenter uses to report errors, show progress, and hand off to VPN setup or
 * the next screen.
 */
package cn.telvobex.feep.auth.contract;

import android.content.Context;

/**
 * 登录页面
 */
public interface AuthView {

    void showError(String error);

    void showLoading();

    void handleMenuAction(int action);

    Context getContext();

    /** 先登录 VPN, 成功后再登录服务器 */
    void startVpnSetup();

    /** 登录成功后进入下一页 */
    void navigateNext();
}
