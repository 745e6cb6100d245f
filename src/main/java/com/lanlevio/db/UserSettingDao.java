/*
 * Stores and reads per-account settings in the user_settings table through a lazily created
 * singleton helper. insertSetting and query are static and call getInstance() first so the helper
 * exists before getDatabase() is used, while updateSetting is an instance method. Rows are matched
 * on the _account column, which query filters on and updateSetting uses in its WHERE clause.
 * Exceptions are printed and swallowed, so callers see 0 or null instead of an error.
 */
package com.lanlevio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lanlevio.db.model.UserSetting;
import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.YZXMainApplication;

public class UserSettingDao extends BaseDbHelper {

	/**
	 * Created by the first getInstance() call, then reused by every later call.
	 */
	private static UserSettingDao instance = null;
	private static final String TAG = UserSettingDao.class.getSimpleName();

	private UserSettingDao(Context context) {
		super(context);
	}

	/**
	 * Writes every setting field except id as a new row and returns the insert result cast to int.
	 * Returns 0 when any step throws, for example on a null setting.
	 */
	public static int insertSetting(UserSetting setting) {
		int i = 0;
		try {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("_account", setting.getAccount());
			contentvalues.put("_asAddressAndPort",
					setting.getAsAddressAndPort());
			contentvalues.put("_tcpAddressAndPort",
					setting.getTcpAddressAndPort());
			contentvalues.put("_msgNotify", setting.getMsgNotify());
			contentvalues.put("_msgVitor", setting.getMsgVitor());
			contentvalues.put("_msgVoice", setting.getMsgVoice());
			contentvalues.put("_token", setting.getToken());
			// Called only so the singleton exists before getDatabase(); the returned instance is
			// not used.
			getInstance();
			i = (int) getDatabase().insert("user_settings", null,
					contentvalues);
			Log.i(TAG, (new StringBuilder("insert successfully result = ")).append(i).toString());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	}

	/**
	 * Returns the row whose _account equals account, or null when no row matches or the read
	 * throws. The cursor is closed in every case.
	 */
	public static UserSetting query(String account) {
		Cursor cursor = null;
		UserSetting setting = null;
		try {
			String sql = "select * from user_settings where _account = ?";
			getInstance();
			cursor = getDatabase().rawQuery(sql, new String[] { account });
			// Only the first matching row is read, so any further rows for the same account are
			// ignored.
			if (cursor.moveToFirst()) {
				setting = new UserSetting();
				setting.setId(cursor.getString(cursor.getColumnIndex("_id")));
				setting.setAccount(cursor.getString(cursor.getColumnIndex("_account")));
				setting.setAsAddressAndPort(cursor.getString(cursor.getColumnIndex("_asAddressAndPort")));
				setting.setTcpAddressAndPort(cursor.getString(cursor.getColumnIndex("_tcpAddressAndPort")));
				setting.setToken(cursor.getString(cursor.getColumnIndex("_token")));
				setting.setMsgNotify(cursor.getInt(cursor.getColumnIndex("_msgNotify")));
				setting.setMsgVitor(cursor.getInt(cursor.getColumnIndex("_msgVitor")));
				setting.setMsgVoice(cursor.getInt(cursor.getColumnIndex("_msgVoice")));
			} else {
				setting = null;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return setting;
	}

	/**
	 * Uses the application instance as context when it is set, otherwise the UI manager's context.
	 * The choice is made once, on the first call.
	 */
	public static UserSettingDao getInstance() {
		if (instance == null) {
			android.content.Context context = YZXMainApplication.instance == null ? UCS_IMUIManager.getInstance().context
					: YZXMainApplication.instance;
			instance = new UserSettingDao(context);
		}
		return instance;
	}

	/**
	 * Rewrites the stored fields of every row whose _account equals setting's account and returns
	 * the number of rows changed. Returns 0 when no row matches or an exception is caught. The
	 * _account column itself is never rewritten.
	 */
	public final int updateSetting(UserSetting setting) {
		int i = 0;
		try {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("_asAddressAndPort",
					setting.getAsAddressAndPort());
			contentvalues.put("_tcpAddressAndPort",
					setting.getTcpAddressAndPort());
			contentvalues.put("_msgNotify", setting.getMsgNotify());
			contentvalues.put("_msgVitor", setting.getMsgVitor());
			contentvalues.put("_msgVoice", setting.getMsgVoice());
			contentvalues.put("_token", setting.getToken());
			getInstance();
			i = getDatabase().update("user_settings", contentvalues, "_account = ?", new String[] { setting
							.getAccount() });
			Log.i(TAG, (new StringBuilder("update successfully result = ")).append(i).toString());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		setting.getId();
		// Runs even after a caught exception, because it sits outside the try block.
		closeDatabase();
		return i;
	}
}
