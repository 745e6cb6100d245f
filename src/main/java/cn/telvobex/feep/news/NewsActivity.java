/*
 * Gives the news list screen its menu entry, and holds the lookup that both list screens use to
 * pick one module out of the menus received after login.
 */
package cn.telvobex.feep.news;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.commonality.bean.MenuInfo;
import cn.telvobex.feep.utils.ModuleRegister;

/**
 * 新闻列表 (功能模块 5)
 */
public class NewsActivity extends NewsBulletinActivity {

    @Override
    public MenuInfo getMenuInfo() {
        return findMenu(FEEnum.ModuleItemType.ModuleItemTypeNews.getValue());
    }

    /** 登录后下发的功能模块里编号为 id 的一项 */
    static MenuInfo findMenu(int id) {
        // A linear scan that returns the first menu whose id matches; if none matches, the result
        // is null.
        for (MenuInfo menu : ModuleRegister.getInstance().getMenuList()) {
            if (menu.getId() == id) {
                return menu;
            }
        }
        return null;
    }
}
