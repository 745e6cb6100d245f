/*
 * Turns connectivity broadcasts into message 2 on the fragment's handler, carrying the current
 * connection state so the conversation list can show or hide its loading view.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;

import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.NetWorkTools;

final class NetworkChangeReceiver extends BroadcastReceiver {

    final ConversationFragment fragment;

    NetworkChangeReceiver(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals accepts a null action without throwing.
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {// 接受网络状态变化广播
            CustomLog.e("网络连接判断" + NetWorkTools.isNetWorkConnect(fragment.getActivity()));
            Message msg = new Message();
            msg.what = 2;
            // The state is boxed as a Boolean, which the handler's case 2 casts back.
            msg.obj = NetWorkTools.isNetWorkConnect(fragment.getActivity());
            fragment.mHandler.sendMessage(msg);
        }
    }
}
