/*
 * Contract between the login screen and its presenter. setLoginUser supplies the user object that
 * the other calls work on.
 */
package cn.telvobex.feep.auth.contract;

import cn.telvobex.android.shared.bean.UserBean;

/**
 * 登录
 */
public interface AuthPresenter {

    /** 保存的登录信息 */
    void setLoginUser(UserBean user);

    void onManualLogin();

    void login(String userName, String password);

    /** 服务器设置改变后重新读取 */
    void onNetSettingChanged();

    /** 以当前的用户名和密码登录服务器 */
    void executeLogin();
}
