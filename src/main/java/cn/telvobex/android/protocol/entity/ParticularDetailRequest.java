/*
 * Detail request whose id and two extra parameters are final and set only in the constructor.
 * Callers put the values specific to each detail type into param1 and param2.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 详情 (新闻公告、会议、待办、计划总结); id 为业务 id, param1、param2 随类型而定 */
public class ParticularDetailRequest extends RequestContent {

    private final String id;
    private final String param1;
    private final String param2;

    public ParticularDetailRequest(String id, String param1, String param2) {
        super("particular/detail");
        this.id = id;
        this.param1 = param1;
        this.param2 = param2;
    }
}
