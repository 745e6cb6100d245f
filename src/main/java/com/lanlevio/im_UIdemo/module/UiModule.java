package com.lanlevio.im_UIdemo.module;

import android.content.Context;

import com.lanlevio.db.AccountManager;
import com.lanlevio.tools.ContactTools;

/** Start-up of the UI module: the account holder and the stored address book. */
public final class UiModule {
	private static final UiModule instance = new UiModule();

	public static UiModule getInstance() {
		return instance;
	}

	public void init(Context context) {
		AccountManager.init();
		ContactTools.initContacts(context);
	}
}
