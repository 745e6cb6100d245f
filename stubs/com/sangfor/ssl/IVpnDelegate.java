// Stand-in for the Sangfor SSL VPN SDK (not served): the callbacks the VPN reports to.
package com.sangfor.ssl;

public interface IVpnDelegate {

    void vpnCallback(int vpnResult, int authType);

    void reloginCallback(int status, int result);

    void vpnRndCodeCallback(byte[] bytes);
}
