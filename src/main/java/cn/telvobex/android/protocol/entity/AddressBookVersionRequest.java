/*
 * Sends the two locally imported version strings, one for the whole address book and one for
 * persons, to addressbook/version; both are fixed at construction.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 通讯录版本：带上本地已导入的版本，服务端判断是否需要重新下载 */
public class AddressBookVersionRequest extends RequestContent {
    private final String allVersion;
    private final String personsVersion;

    public AddressBookVersionRequest(String allVersion, String personsVersion) {
        super("addressbook/version");
        this.allVersion = allVersion;
        this.personsVersion = personsVersion;
    }
}
