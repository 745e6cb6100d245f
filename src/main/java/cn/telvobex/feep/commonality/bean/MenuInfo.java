/*
 * A function module sent by the server. Its id, name, icon, address, list request type and two
 * image resources are read through getters, and the menu group is kept in a public field.
 */
package cn.telvobex.feep.commonality.bean;

import cn.telvobex.android.shared.utility.FEEnum;

/**
 * 服务端下发的功能模块 (菜单项)
 */
public class MenuInfo {

    private int id;
    private String name;
    private String icon;
    private String url;
    private FEEnum.ListRequestType listType;
    /** 菜单分组: "1001" 显示未读条数, "1005" 显示提醒 */
    public String mainMenuType;
    /**
     * These are drawable resource ids, unlike icon, which is a string.
     */
    private int imageRes;
    private int chooseOnImageRes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    /** 子菜单 (列表) 的请求类型 */
    public FEEnum.ListRequestType getListType() {
        return listType;
    }

    public int getImageRes() {
        return imageRes;
    }

    /** 选中时的图标 */
    public int getChooseOnImageRes() {
        return chooseOnImageRes;
    }
}
