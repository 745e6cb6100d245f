// Stand-in for the Sangfor SSL VPN SDK (not served).
package com.sangfor.ssl.common;

public class VpnCommon {

    /** "a.b.c.d" 转为整数 */
    public static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) + Long.parseLong(part);
        }
        return value;
    }
}
