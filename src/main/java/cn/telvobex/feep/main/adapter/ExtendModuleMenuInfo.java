/*
 * Serializable bean for one entry in the extension menu grid, holding its id, title, link and an
 * icon given either as a URL or a local resource.
 */
package cn.telvobex.feep.main.adapter;

import java.io.Serializable;

public class ExtendModuleMenuInfo implements Serializable {

    private int id;
    private String title;
    /**
     * GridMenuAdapter uses this resource only when iconUrl is empty.
     */
    private int iconResId;
    private String iconUrl;
    private String linkUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
