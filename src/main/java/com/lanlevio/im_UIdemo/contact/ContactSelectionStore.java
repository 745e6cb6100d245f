package com.lanlevio.im_UIdemo.contact;

import java.util.HashMap;
import java.util.Map;

/** Check state of the friend list rows by position: 0 unchecked, 1 checked, 2 already a member (fixed). */
public final class ContactSelectionStore {
	private static final Map<Integer, Integer> selections = new HashMap<Integer, Integer>();

	public static Map<Integer, Integer> getSelections() {
		return selections;
	}

	public void setSelection(int position, Integer state) {
		selections.put(position, state);
	}
}
