/*
 * Plain holder for a conversation's target id, title and chat type, defaulting to empty strings
 * and PRIVATECHAT (0).
 */
package com.lanlevio.im_UIdemo.trans.domain;

public class UCSConversation {
	public static final int DISCUSSIONCHAT = 1;
	public static final int GROUPCHAT = 2;
	public static final int PRIVATECHAT = 0;
	public String targetId = "";
	public String title = "";
	public int type = PRIVATECHAT;
}
