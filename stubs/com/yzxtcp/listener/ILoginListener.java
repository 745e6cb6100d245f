// Stands in for the yzx IM SDK (com.yzxtcp): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
    void onLogin(UcsReason reason);
}
