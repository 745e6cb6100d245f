/*
 * Response holding two MenuInfo lists read through getters: the top-level modules, and separately
 * the menu entries under the approval module.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.commonality.bean.MenuInfo;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 功能模块, 及审批模块下的列表菜单 */
public class FunctionModuleResponse extends ResponseContent {

    private List<MenuInfo> modules;
    private List<MenuInfo> moduleChildren;

    public List<MenuInfo> getModules() {
        return modules;
    }

    public List<MenuInfo> getModuleChildren() {
        return moduleChildren;
    }
}
