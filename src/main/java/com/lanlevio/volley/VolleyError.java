/*
 * Checked exception that holds either a message or an underlying cause.
 */
package com.lanlevio.volley;

/** A failed request. */
public class VolleyError extends Exception {
	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
