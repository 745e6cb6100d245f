/*
 * Base of every parsed response; NetworkManager sends errorCode "-100" to ResultDispatcher instead
 * of the callback.
 */
package cn.telvobex.feep.core.network.request;

/**
 * 响应内容: errorCode 为 "0" 表示成功
 */
public class ResponseContent {

    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
