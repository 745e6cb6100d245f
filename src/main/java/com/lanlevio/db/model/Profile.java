/*
 * Holds a profile's name, avatar, phone and email as mutable strings. Only avatar can be read
 * back; the other fields only have setters.
 */
package com.lanlevio.db.model;

public final class Profile {
	private String name;
	private String avatar;
	private String phone;
	private String email;

	public final String getAvatar() {
		return avatar;
	}

	public final void setName(String name1) {
		name = name1;
	}

	public final void setPhone(String phone1) {
		phone = phone1;
	}

	public final void setEmail(String email1) {
		email = email1;
	}

	public final void setAvatar(String avatar1) {
		avatar = avatar1;
	}
}
