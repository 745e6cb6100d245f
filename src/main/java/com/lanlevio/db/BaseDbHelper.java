/*
 * Every instance opens the same file at version 1, but only the first one made becomes the static
 * helper that getDatabase uses. onCreate makes the three tables when the file is first created;
 * onUpgrade does nothing.
 */
package com.lanlevio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The IM module's own database (drafts, user settings, per-conversation backgrounds). The daos share
 * one helper and one open database; closeDatabase closes it and the next getDatabase reopens it.
 */
public class BaseDbHelper extends SQLiteOpenHelper {
	private static BaseDbHelper helper;
	private static SQLiteDatabase database;

	public BaseDbHelper(Context context) {
		super(context, "yzx_im_ui.db", null, 1);
		// Later instances do not replace the first; getDatabase before any instance exists finds
		// helper null.
		if (helper == null) {
			helper = this;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table draft_msg (_id integer primary key autoincrement, _account text, _targetId text, _draftMsg text)");
		db.execSQL("create table user_settings (_id integer primary key autoincrement, _account text, _asAddressAndPort text,"
				+ " _tcpAddressAndPort text, _msgNotify integer, _msgVitor integer, _msgVoice integer, _token text)");
		db.execSQL("create table account (_id integer primary key autoincrement, _account text, _token text, _server text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static synchronized SQLiteDatabase getDatabase() {
		// Opens again if another caller closed the shared database.
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * Synchronized with getDatabase, so a close and a reopen do not interleave.
	 */
	public static synchronized void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
