/*
 * Server and VPN settings read from a scanned code. It has getters only, keeps ports as strings
 * and leaves both flags false when they are absent.
 */
package cn.telvobex.android.protocol.model;

/** 扫码得到的服务器配置 (二维码内容为其 JSON, 或 JSON 的 Base64) */
public class CaptureReturnData {

    private String ip;
    private String port;
    /**
     * When true, the server is reached over HTTPS instead of HTTP.
     */
    private boolean https;
    private boolean openVpn;
    private String vpnAddress;
    private String vpnPort;
    private String vpnName;
    /**
     * Holds the VPN password as plain text.
     */
    private String vpnPassword;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public boolean isHttps() {
        return https;
    }

    public boolean isOpenVpn() {
        return openVpn;
    }

    public String getVpnAddress() {
        return vpnAddress;
    }

    public String getVpnPort() {
        return vpnPort;
    }

    public String getVpnName() {
        return vpnName;
    }

    public String getVpnPassword() {
        return vpnPassword;
    }
}
