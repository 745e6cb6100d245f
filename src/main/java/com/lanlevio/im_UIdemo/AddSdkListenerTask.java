/*
 * A TimerTask that, when its timer fires, calls the manager's addSdkListener with the context
 * captured at construction, on the timer's thread.
 */
package com.lanlevio.im_UIdemo;

import android.content.Context;

import java.util.TimerTask;

/**
 * 添加SDK监听的任务
 */
final class AddSdkListenerTask extends TimerTask {

	final UCS_IMUIManager manager;
	private final Context context;

	AddSdkListenerTask(UCS_IMUIManager ucsImQuickDemo, Context context) {
		this.manager = ucsImQuickDemo;
		this.context = context;
	}

	@Override
	public final void run() {
		manager.addSdkListener(context);
	}

}
