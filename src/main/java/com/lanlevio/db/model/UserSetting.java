/*
 * Carries one row of the user_settings table between UserSettingDao and its callers. Each field
 * maps to the column of the same name with a leading underscore. The three int flags are stored as
 * integers. UserSettingDao looks up and updates rows by account, so changing account on an object
 * makes updateSetting target a different row.
 */
package com.lanlevio.db.model;

public final class UserSetting {
	private String account;
	private int msgNotify;
	private String token;
	private String id;
	private int msgVoice;
	private int msgVitor;
	private String asAddressAndPort;
	private String tcpAddressAndPort;

	/**
	 * Leaves id and both address fields null. The arguments run msgNotify, msgVoice, msgVitor,
	 * which differs from the field declaration order, so positional callers must follow this
	 * order.
	 */
	public UserSetting(String account, int msgNotify, int msgVoice,
			int msgVitor, String token) {
		this.account = account;
		this.msgNotify = msgNotify;
		this.msgVoice = msgVoice;
		this.msgVitor = msgVitor;
		this.token = token;
	}

	public UserSetting() {
	}

	public final String getId() {
		return id;
	}

	public final void setMsgNotify(int msgNotify) {
		this.msgNotify = msgNotify;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getAccount() {
		return account;
	}

	public final void setMsgVoice(int msgVoice) {
		this.msgVoice = msgVoice;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final int getMsgNotify() {
		return msgNotify;
	}

	public final void setMsgVitor(int msgVitor) {
		this.msgVitor = msgVitor;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final int getMsgVoice() {
		return msgVoice;
	}

	public final void setAsAddressAndPort(String asAddressAndPort) {
		this.asAddressAndPort = asAddressAndPort;
	}

	public final int getMsgVitor() {
		return msgVitor;
	}

	public final void setTcpAddressAndPort(String tcpAddressAndPort) {
		this.tcpAddressAndPort = tcpAddressAndPort;
	}

	public final String getToken() {
		return token;
	}

	public final String getAsAddressAndPort() {
		return asAddressAndPort;
	}

	public final String getTcpAddressAndPort() {
		return tcpAddressAndPort;
	}

	/**
	 * Lists every field in one line, including token and both addresses. Null strings print as the
	 * text null, and the int flags print as numbers.
	 */
	@Override
	public final String toString() {
		StringBuilder stringbuilder = new StringBuilder(
				"UserSetting [id=");
		stringbuilder.append(id).append(", account=");
		stringbuilder.append(account).append(", msgNotify=");
		stringbuilder.append(msgNotify).append(", msgVoice=");
		stringbuilder.append(msgVoice).append(", msgVitor=");
		stringbuilder.append(msgVitor).append(", token=");
		stringbuilder.append(token);
		stringbuilder.append(", asAddressAndPort=").append(asAddressAndPort);
		stringbuilder.append(", tcpAddressAndPort=").append(tcpAddressAndPort);
		stringbuilder.append("]");
		return stringbuilder.toString();
	}
}
