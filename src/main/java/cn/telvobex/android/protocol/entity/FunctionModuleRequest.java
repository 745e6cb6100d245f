/*
 * Request with no fields of its own; its whole content is the string "module/list" handed to the
 * RequestContent constructor.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 当前用户可用的功能模块 */
public class FunctionModuleRequest extends RequestContent {

    public FunctionModuleRequest() {
        super("module/list");
    }
}
