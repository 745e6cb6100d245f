package com.lanlevio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanlevio.db.model.Account;
import com.lanlevio.db.model.Conversation;
import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.YZXMainApplication;

/**
 * Rows of the account table: account = the current user's name, token = a conversation's target id,
 * server = that conversation's chat background.
 */
public class AccountDao extends BaseDbHelper {
	private static AccountDao instance;

	private AccountDao(Context context) {
		super(context);
	}

	public static void open() {
		if (instance == null) {
			instance = new AccountDao(YZXMainApplication.instance == null ? UCS_IMUIManager.getInstance().context : YZXMainApplication.instance);
		}
	}

	/** Replaces the row of the same account and token. */
	public static void save(Account account) {
		ContentValues values = new ContentValues();
		values.put("_account", account.getAccount());
		values.put("_token", account.getToken());
		values.put("_server", account.getServer());
		String[] args = { String.valueOf(account.getAccount()), String.valueOf(account.getToken()) };
		if (getDatabase().update("account", values, "_account = ? and _token = ?", args) == 0) {
			getDatabase().insert("account", null, values);
		}
	}

	/** The current user's row for this target id, or null. */
	public static Account queryAccount(String targetId) {
		Conversation user = AccountManager.getCurrentUser();
		Cursor cursor = getDatabase().rawQuery("select * from account where _account = ? and _token = ?",
				new String[] { user == null ? "" : String.valueOf(user.getName()), String.valueOf(targetId) });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Account account = new Account();
			account.setId(cursor.getString(cursor.getColumnIndex("_id")));
			account.setAccount(cursor.getString(cursor.getColumnIndex("_account")));
			account.setToken(cursor.getString(cursor.getColumnIndex("_token")));
			account.setServer(cursor.getString(cursor.getColumnIndex("_server")));
			return account;
		} finally {
			cursor.close();
		}
	}
}
