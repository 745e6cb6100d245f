package cn.telvobex.feep.core.network.listener;

/**
 * 网络请求结果
 */
public interface ResultListener {

    /**
     * @param isSuccess true: 请求成功; false: 请求失败
     * @param message   返回的消息 如果请求失败为错误消息
     */
    void onResult(boolean isSuccess, String message);
}
