// Stands in for the yzx IM SDK (com.yzxtcp): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxtcp.data;

/** A status or login result: a numeric reason and its text. */
public class UcsReason {
    private final int reason;
    private final String msg;

    public UcsReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }
}
