package cn.telvobex.feep.protocol;

import android.text.TextUtils;

import cn.telvobex.feep.addressbook.repository.ContactRepository;
import cn.telvobex.feep.core.api.SessionInfo;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.api.model.ServerAddress;
import cn.telvobex.feep.core.common.util.PreferenceHelper;

/**
* Service info.
*/

public class ServiceInfo implements SessionInfo {
    private ServerAddress serverAddress;
    private String userId;
    private String deviceId;
    private String name;
    private String imageUrl;

    private String serverUrl;
    private int loginType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServerAddress(ServerAddress serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override public ServerAddress getServerAddress() {
        return serverAddress;
    }

    @Override public String getUserId() {
        return userId;
    }

    /**
     * Name and image are loaded together from the contact for userId; if no contact exists both
     * stay null and every call repeats the lookup.
     */
    @Override public String getDisplayName() {
        if (!TextUtils.isEmpty(name)) return name;
        loadUserInfo();
        return name;
    }

    @Override public String getImageUrl() {
        if (!TextUtils.isEmpty(imageUrl)) return imageUrl;
        loadUserInfo();
        return imageUrl;
    }

    /**
     * Falls back from the cached value to serverAddress.toUrl() and then to the stored
     * "service_logo_url" preference, which defaults to an empty string.
     */
    @Override public String getServerUrl() {
        if (!TextUtils.isEmpty(serverUrl)) return serverUrl;
        if (serverAddress != null) serverUrl = serverAddress.toUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = PreferenceHelper.getString("service_logo_url", "");
        }
        return serverUrl;
    }

    /**
     * The stored value is what getLoginType returns.
     */
    @Override public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override public int getLoginType() {
        return loginType;
    }

    @Override public String getDeviceId() {
        return deviceId;
    }

    private void loadUserInfo() {
        ContactItem user = ContactRepository.getInstance().findContact(userId);
        if (null == user) return;
        name = user.name;
        imageUrl = user.imageHref;
    }
}
