/*
 * Holds the modules sent after login in one shared instance and maps module numbers to the page
 * class each one opens. register replaces both menu lists. hasModule and the circle checks search
 * the main list. getModuleClass looks up a class name by number and loads it by reflection,
 * falling back to a default web page class for numbers with no entry.
 */
package cn.telvobex.feep.utils;

import android.util.SparseArray;

import cn.telvobex.android.shared.utility.FEEnum.ModuleItemType;
import cn.telvobex.feep.commonality.bean.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后服务端下发的功能模块, 及各模块打开的页面
 */
public class ModuleRegister {

    private static final ModuleRegister INSTANCE = new ModuleRegister();
    /** 模块编号 -> 页面类名 */
    private static final SparseArray<String> MODULE_CLASSES = new SparseArray<>();

    static {
        // The map holds fully qualified class names, so a page class is loaded only when it is
        // asked for, and several numbers can share one class. Most keys come from ModuleItemType
        // values, with a few literal numbers; a later put with an equal key replaces the earlier
        // one.
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeToDo.getValue(), "cn.telvobex.feep.commonality.ApprovalCollaborationListActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeNews.getValue(), "cn.telvobex.feep.news.NewsActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeAnnouncement.getValue(), "cn.telvobex.feep.news.AnnouncementActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeWorkPlan.getValue(), "cn.telvobex.feep.workplan.WorkPlanListActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeINBOX.getValue(), "cn.telvobex.feep.email.MailBoxHomeActivity");
        MODULE_CLASSES.put(21, "cn.telvobex.feep.location.LocationChooseWithSlideActivity");
        MODULE_CLASSES.put(22, "cn.telvobex.feep.location.LocationHistoryActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeDefault.getValue(), "cn.telvobex.feep.cordova.view.ParticularCordovaActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeU8.getValue(), "cn.telvobex.feep.cordova.view.ParticularCordovaActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeCRM.getValue(), "cn.telvobex.feep.cordova.view.CRMActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypedudu.getValue(), "cn.telvobex.feep.cordova.view.DuduActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeKnowledge.getValue(), "cn.telvobex.feep.knowledge.KnowledgeHomeActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeVote.getValue(), "cn.telvobex.feep.cordova.view.VoteActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeSchedule.getValue(), "cn.telvobex.feep.cordova.view.ScheduleActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeActivity.getValue(), "cn.telvobex.feep.cordova.view.ActivityListActivity");
        // 头条 (网页)
        MODULE_CLASSES.put(39, "cn.telvobex.feep.cordova.view.TouTiaoActivity");
        MODULE_CLASSES.put(ModuleItemType.ModuleItemTypeSalary.getValue(), "cn.telvobex.feep.salary.SalaryListActivity");
    }

    /**
     * Holds the server's modules; listMenus holds the child menus of modules such as approval.
     */
    private final List<MenuInfo> menus = new ArrayList<>();
    private final List<MenuInfo> listMenus = new ArrayList<>();

    public static ModuleRegister getInstance() {
        return INSTANCE;
    }

    /**
     * @param modules        功能模块
     * @param moduleChildren 审批等模块下的列表菜单
     */
    public void register(List<MenuInfo> modules, List<MenuInfo> moduleChildren) {
        // Clears first, so a second registration, such as after logging in again, replaces the
        // lists instead of adding to them; a null moduleChildren leaves the child list empty.
        clear();
        menus.addAll(modules);
        if (moduleChildren != null) {
            listMenus.addAll(moduleChildren);
        }
    }

    public void clear() {
        menus.clear();
        listMenus.clear();
    }

    public boolean hasModule(int id) {
        // A linear search by id; it returns false when nothing is registered.
        for (MenuInfo menu : menus) {
            if (menu.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** 圈子 (关联) 模块 */
    public boolean isCircleModuleEnabled() {
        return hasModule(ModuleItemType.ModuleItemTypeAssociates.getValue());
    }

    /** 引导页的第二页介绍圈子 */
    public boolean hasSecondGuidePage() {
        // Uses the same condition as the circle module.
        return isCircleModuleEnabled();
    }

    /** 模块打开的页面, 没有页面的模块为 DefaultWebViewActivity (当前版本暂不支持该模块) */
    public Class getModuleClass(int id) {
        try {
            // A number with no entry loads the fallback class; a class name that cannot be found
            // returns null, so callers must check for it.
            return Class.forName(MODULE_CLASSES.get(id, "cn.telvobex.feep.cordova.plugin.DefaultWebViewActivity"));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public List<MenuInfo> getMenuList() {
        // The internal list itself is returned, so any change the caller makes changes the
        // register.
        return menus;
    }

    public List<MenuInfo> getListMenus() {
        return listMenus;
    }
}
