/*
 * Plain holder for a user's nickname and id, both empty strings by default.
 */
package com.lanlevio.im_UIdemo.trans.domain;

public class UCSUser {
	public String nickName = "";
	public String userId = "";
}
