/*
 * Callback base for head clicks; implementations receive one string argument.
 */
package com.lanlevio.im_UIdemo.trans.callback;

public abstract class OnHeadOnClickListener {
	
	/**
	 * 点击头像的回调
	 */
	public abstract void onHeadClick(String paths);
}
