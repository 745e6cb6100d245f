/*
 * Supplies the announcement list screen with its menu entry, found by the announcement module
 * value through the news list's shared finder.
 */
package cn.telvobex.feep.news;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.commonality.bean.MenuInfo;

/**
 * 公告列表 (功能模块 6)
 */
public class AnnouncementActivity extends NewsBulletinActivity {

    @Override
    public MenuInfo getMenuInfo() {
        return NewsActivity.findMenu(FEEnum.ModuleItemType.ModuleItemTypeAnnouncement.getValue());
    }
}
