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
    private ServerAddress serviceConfig;
    private String serviceId;
    private String groupId;
    private String name;
    private String imageUrl;

    private String logoUrl;
    private int type;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceConfig(ServerAddress serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override public ServerAddress getServerAddress() {
        return serviceConfig;
    }

    @Override public String getUserId() {
        return serviceId;
    }

    /**
     * Name and image are loaded together from the contact for serviceId; if no contact exists both
     * stay null and every call repeats the lookup.
     */
    @Override public String getToken() {
        if (!TextUtils.isEmpty(name)) return name;
        loadUserInfo();
        return name;
    }

    @Override public String getAccount() {
        if (!TextUtils.isEmpty(imageUrl)) return imageUrl;
        loadUserInfo();
        return imageUrl;
    }

    /**
     * Falls back from the cached value to serviceConfig.toUrl() and then to the stored
     * "service_logo_url" preference, which defaults to an empty string.
     */
    @Override public String getUserName() {
        if (!TextUtils.isEmpty(logoUrl)) return logoUrl;
        if (serviceConfig != null) logoUrl = serviceConfig.toUrl();
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = PreferenceHelper.getString("service_logo_url", "");
        }
        return logoUrl;
    }

    /**
     * The stored value is what getLoginType returns.
     */
    @Override public void setStatus(int integer) {
        type = integer;
    }

    @Override public int getLoginType() {
        return type;
    }

    @Override public String getDeviceId() {
        return groupId;
    }

    private void loadUserInfo() {
        ContactItem user = ContactRepository.getInstance().findContact(serviceId);
        if (null == user) return;
        name = user.name;
        imageUrl = user.imageHref;
    }
}
