/*
 * Holds one account's id, server, account name and token as plain mutable strings with no checks.
 * The id can be set but not read back through this class.
 */
package com.lanlevio.db.model;

public final class Account {
	private String id;
	private String server;
	private String account;
	private String token;

	public final String getAccount() {
		return account;
	}

	public final void setId(String id1) {
		id = id1;
	}

	public final String getToken() {
		return token;
	}

	public final void setAccount(String account1) {
		account = account1;
	}

	public final String getServer() {
		return server;
	}

	public final void setToken(String token1) {
		token = token1;
	}

	public final void setServer(String server1) {
		server = server1;
	}
}
