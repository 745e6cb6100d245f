/*
 * Serializable attachment holder with setters for most fields, so instances can be built by
 * callers as well as read from responses.
 */
package cn.telvobex.android.protocol.model;

import java.io.Serializable;

/** 附件: href 为下载地址 (相对服务器地址) */
public class Attachment implements Serializable {

    /**
     * Every field is a String or boolean, both of which Java serialization can write.
     */
    private String id;
    private String name;
    private String href;
    /**
     * Size is kept as the string received, not parsed into a byte count.
     */
    private String size;
    private String type;
    /**
     * Defaults to false, so an attachment counts as a file unless the data sets it.
     */
    private boolean associateMatters;
    private String attachPK;
    /**
     * Set through setSu00 and read through the getter above.
     */
    private String su00;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** 是否为关联事项 (而非文件) */
    public boolean isAssociateMatters() {
        return associateMatters;
    }

    public void setAttachPK(String attachPK) {
        this.attachPK = attachPK;
    }

    /** 邮件附件在服务器上的 id */
    public String getSu00() {
        return su00;
    }

    public void setSu00(String su00) {
        this.su00 = su00;
    }
}
