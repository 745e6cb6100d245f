/*
 * Holds a conversation's id, name, type and an int status as mutable fields.
 */
package com.lanlevio.db.model;

public final class Conversation {

	private int status;
	private String id;
	private String name;
	private String type;

	/**
	 * Starts status at 1 and leaves id null. The no-argument form leaves status 0 and every string
	 * null.
	 */
	public Conversation(String name1, String type1) {
		name = name1;
		type = type1;
		status = 1;
	}

	public Conversation() {
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status1) {
		status = status1;
	}

	public final void setId(String id1) {
		id = id1;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name1) {
		name = name1;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type1) {
		type = type1;
	}
}
