package cn.telvobex.feep.core.network.request;

/**
 * 请求内容: 子类的字段即请求的 JSON 字段, service 为服务端接口名
 */
public abstract class RequestContent {

    protected transient String service;

    protected RequestContent(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }
}
