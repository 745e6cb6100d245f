package cn.telvobex.feep.core.api;

import cn.telvobex.feep.core.api.model.ServerAddress;

public interface SessionInfo {
    ServerAddress getServerAddress();
    void setStatus(int status);
    String getUserId();
    String getToken();
    String getAccount();
    String getUserName();
    int getLoginType();
    String getDeviceId();
}
