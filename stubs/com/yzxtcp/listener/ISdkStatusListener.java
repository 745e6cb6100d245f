// Stands in for the yzx IM SDK (com.yzxtcp): a small local replacement, written from the app's calls.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ISdkStatusListener {
    void onSdkStatus(UcsReason reason);
}
