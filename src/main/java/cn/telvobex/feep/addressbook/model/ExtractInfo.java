/*
 * Carries the path of a downloaded file to BaseLoader.loadContacts.
 */
package cn.telvobex.feep.addressbook.model;

/**
 * 待导入的通讯录文件。
 */
public class ExtractInfo {
    public String path;

    public ExtractInfo(String path) {
        this.path = path;
    }
}
