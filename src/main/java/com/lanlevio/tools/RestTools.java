package com.lanlevio.tools;

import com.lanlevio.model.GroupBean;

import java.util.List;

/** Group information handed over by the host app (UCS_IMUIManager.setGroupBean). */
public class RestTools {
	public static List groupBeans;

	public static List<GroupBean> getGroupInfo() {
		return groupBeans;
	}
}
