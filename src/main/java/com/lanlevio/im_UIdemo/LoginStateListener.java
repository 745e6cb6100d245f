/*
 * Login callback that sets the manager's static isLoginOut flag to false only when the reason code
 * is 300107; other codes are ignored.
 */
package com.lanlevio.im_UIdemo;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

/**
 * 登陆状态监听
 */
final class LoginStateListener implements ILoginListener {

	@Override
	public final void onLogin(UcsReason reason) {
		switch (reason.getReason()) {
		case 300107:
			UCS_IMUIManager.isLoginOut = false;
			break;

		default:
			break;
		}
	}

}
