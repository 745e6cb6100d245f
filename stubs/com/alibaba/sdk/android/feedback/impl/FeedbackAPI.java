// Stand-in for the Alibaba feedback SDK (not served): a plain stand-in with no service behind it.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {

    public static void init(Application application, String appKey) {
    }
}
