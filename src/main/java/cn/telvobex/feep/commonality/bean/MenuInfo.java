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
}
