/*
 * Holds a server's scheme flag, host and port, and joins them into a base URL.
 */
package cn.telvobex.feep.core.api.model;

/** 服务器地址 */
public class ServerAddress {
    public boolean https;       // 是否https安全加密协议
    public String host;         // 服务器主机地址(可以是域名和IP地址)
    public String port;         // 服务器端口

    public String toUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(https ? "https": "http").append("://").append(host).append(":").append(port);
        return builder.toString();
    }
}
