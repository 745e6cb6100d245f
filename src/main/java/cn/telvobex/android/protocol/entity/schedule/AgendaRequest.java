/*
 * Builds schedule requests through static factories, each choosing a service path and filling only
 * the fields that call needs. The private constructor means instances come only from these
 * factories, and the fields a factory does not set stay null in the sent request.
 */
package cn.telvobex.android.protocol.entity.schedule;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 日程的查询与删除: 某月列表, 详情, 删除, 提醒/重复周期的字典 */
public class AgendaRequest extends RequestContent {
    private String month;
    private String id;
    private String sourceType;
    private String type;
    private String code;

    /**
     * Private, so every request is made by a factory that pairs its service with the matching
     * fields.
     */
    private AgendaRequest(String service) {
        super(service);
    }

    /** month: yyyy-M */
    public static AgendaRequest list(String month) {
        // The month string is stored as given; nothing here checks the yyyy-M format.
        AgendaRequest request = new AgendaRequest("schedule/list");
        request.month = month;
        return request;
    }

    /**
     * Sets both the id and sourceType; the other fields remain null.
     */
    public static AgendaRequest detail(String id, String sourceType) {
        AgendaRequest request = new AgendaRequest("schedule/detail");
        request.id = id;
        request.sourceType = sourceType;
        return request;
    }

    /**
     * Only the id is set; month, sourceType, type and code remain null.
     */
    public static AgendaRequest delete(String id) {
        AgendaRequest request = new AgendaRequest("schedule/delete");
        request.id = id;
        return request;
    }

    /** type: "提醒周期" / "事件周期"; code 为空时取全部 */
    public static AgendaRequest dictionary(String type, String code) {
        // A null or empty code is passed through as is.
        AgendaRequest request = new AgendaRequest("schedule/dictionary");
        request.type = type;
        request.code = code;
        return request;
    }
}
