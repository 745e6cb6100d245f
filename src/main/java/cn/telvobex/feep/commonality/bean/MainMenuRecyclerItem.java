/*
 * One cell of the menu grid, holding a name, an icon resource id and, when people are listed, that
 * person's user id.
 */
package cn.telvobex.feep.commonality.bean;

/**
 * 菜单页的一格: 名称和图标; 选人时 userId 为该人员
 */
public class MainMenuRecyclerItem {

    public String menuName;
    public int menuIcon;
    public String userId;

    public MainMenuRecyclerItem(String menuName, int menuIcon, String userId) {
        this.menuName = menuName;
        this.menuIcon = menuIcon;
        this.userId = userId;
    }
}
