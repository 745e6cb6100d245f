package com.lanlevio.db;

import com.lanlevio.db.model.Conversation;

/**
 * The user the IM screens run as: a Conversation whose name is the user id and whose type is the
 * nick name, saved by UCS_IMUIManager before it opens a screen.
 */
public final class AccountManager {
	private static AccountManager instance;
	private Conversation current;

	private AccountManager() {
	}

	public static void init() {
		getInstance();
	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public static Conversation getCurrentUser() {
		return getInstance().current;
	}

	public Conversation getCurrentConversation() {
		return current;
	}

	/** The password argument is not kept: nothing here logs in with it. */
	public void saveConversation(Conversation conversation, String password) {
		current = conversation;
	}

	public void updateConversation(Conversation conversation) {
		current = conversation;
	}

	public void addConversation(Conversation conversation) {
		current = conversation;
	}

	public Conversation getUniqueUserByTelOrAccount() {
		return current;
	}

	/** The current user id, or null. */
	public String getAccount() {
		return current == null ? null : current.getName();
	}
}
