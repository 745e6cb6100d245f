package cn.telvobex.zhparks.entity;

/** 网页要求打开待办: requestType "0" 待办, "1" 已办, 其他为跟踪; id 为业务 id (JSON) */
public class FormTodo {

    private String requestType;
    private String id;

    public String getRequestType() {
        return requestType;
    }

    public String getId() {
        return id;
    }
}
