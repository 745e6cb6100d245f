package com.lanlevio.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.contact.SortModelComparator;
import com.lanlevio.model.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The address book handed over by the host app, sorted by sort letter. It is also kept in the
 * preferences, so initContacts can bring it back after the process was restarted.
 */
public class ContactTools {
	private static final String PREFS = "yzx_contacts";
	private static final ArrayList<SortModel> sourceDateList = new ArrayList<SortModel>();

	public static List<SortModel> getSourceDateList() {
		return sourceDateList;
	}

	public static void setContactsList(List contactList) {
		String json;
		synchronized (sourceDateList) {
			sourceDateList.clear();
			sourceDateList.addAll(contactList);
			Collections.sort(sourceDateList, new SortModelComparator());
			json = new Gson().toJson(sourceDateList);
		}
		Context context = UCS_IMUIManager.getInstance().context;
		if (context != null) {
			context.getSharedPreferences(PREFS, 0).edit().putString("list", json).apply();
		}
	}

	public static void initContacts(Context context) {
		String json = context.getSharedPreferences(PREFS, 0).getString("list", null);
		if (json != null) {
			List<SortModel> list = new Gson().fromJson(json, new TypeToken<List<SortModel>>() {
			}.getType());
			synchronized (sourceDateList) {
				sourceDateList.clear();
				sourceDateList.addAll(list);
			}
		}
	}

	private static SortModel find(String userId) {
		synchronized (sourceDateList) {
			for (SortModel model : sourceDateList) {
				if (model.getId().equals(userId)) {
					return model;
				}
			}
		}
		return null;
	}

	/** The contact's picture URL, or "". */
	public static String getUrlByUserId(String userId) {
		SortModel model = find(userId);
		return model == null ? "" : model.getUrl();
	}

	/** The contact's name, or "". */
	public static String getConTitle(String userId) {
		SortModel model = find(userId);
		return model == null ? "" : model.getName();
	}
}
