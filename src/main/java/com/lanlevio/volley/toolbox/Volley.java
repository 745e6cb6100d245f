/*
 * Returns a new RequestQueue, with its own thread pool, on every call.
 */
package com.lanlevio.volley.toolbox;

import android.content.Context;

import com.lanlevio.volley.RequestQueue;

public class Volley {
	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue();
	}
}
