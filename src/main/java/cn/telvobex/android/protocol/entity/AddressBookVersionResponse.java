/*
 * Holds the version check's single answer field, read through getFileGuid; it is null until the
 * answer fills it.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 通讯录版本：fileGuid 为空表示本地已是最新，否则为要下载的通讯录文件 */
public class AddressBookVersionResponse extends ResponseContent {
    private String fileGuid;

    public String getFileGuid() {
        return fileGuid;
    }
}
