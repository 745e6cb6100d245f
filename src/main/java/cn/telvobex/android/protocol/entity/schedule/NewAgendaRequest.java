package cn.telvobex.android.protocol.entity.schedule;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 保存日程 (method "edit"): 没有 id 为新建, 有 id 为修改; 时间为 yyyy-MM-dd HH:mm:ss */
public class NewAgendaRequest extends RequestContent {
    public String id;
    public String title;
    public String startTime;
    public String endTime;
    public String promptTime;
    public String repeatTime;
    public String content;
    public String sharePerson;
    public String method;

    public NewAgendaRequest() {
        super("schedule/save");
    }
}
