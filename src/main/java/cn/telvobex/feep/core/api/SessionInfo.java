/*
 * Read access to the session's user, server and device details; the login type is the only value
 * with a setter.
 */
package cn.telvobex.feep.core.api;

import cn.telvobex.feep.core.api.model.ServerAddress;

public interface SessionInfo {
    ServerAddress getServerAddress();
    void setLoginType(int loginType);
    String getUserId();
    String getDisplayName();
    String getImageUrl();
    String getServerUrl();
    int getLoginType();
    String getDeviceId();
}
