/*
 * Keeps head-click listeners in a HashMap keyed by randomly generated ids; callers keep the id
 * returned on add and use it to look up or remove the listener.
 */
package com.lanlevio.im_UIdemo.trans.callback;

import android.text.TextUtils;

import com.lanlevio.im_UIdemo.trans.digest.Md5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class HeadClickHandler implements IHeadHandler {
	private final Map<String, OnHeadOnClickListener> listeners = new HashMap<String, OnHeadOnClickListener>();

	@Override
	public String addHeadListener(OnHeadOnClickListener l) {
		if (l == null) {
			// A null listener is not stored and receives no id.
			return null;
		}
		String id = generateId(); 
		listeners.put(id, l);
		return id;
	}
	
	@Override
	public String generateId() {
		UUID uuid = UUID.randomUUID();
		String prefix = uuid.toString();
		Random rand = new Random();
		// nextInt(89999) yields 0 to 89998, so the suffix is a five-digit number from 10000 to
		// 99998.
		String randomeStr =  String.valueOf(rand.nextInt(89999)+10000);
		// The UUID and suffix, joined by an underscore, are hashed into a base-36 string that
		// becomes the map key.
		String id = Md5Util.md5Base36(prefix+"_"+randomeStr);
		return id;
	}

	@Override
	public OnHeadOnClickListener getHeadListener(String nickName) {
		// A null or empty key returns null without a map lookup; the key is an id returned by
		// addHeadListener.
		if (TextUtils.isEmpty(nickName)) {
			return null;
		}
		return listeners.get(nickName);
	}

	@Override
	public boolean removeHeadListener(String nickName) {
		if (TextUtils.isEmpty(nickName)) {
			return false;
		}
		// Returns true only when a listener was stored under that id.
		return listeners.remove(nickName) != null;
	}

}
