/*
 * Holds the account, nickname and portrait as strings that are never null. Each field starts
 * empty, and each setter turns null into an empty string, so callers can use length() or equals
 * without null checks.
 */
package com.fenneLin.entity;

public class User {
	private String account = "";
	private String nickName = "";
	private String portrait = "";

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account == null ? "" : account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName == null ? "" : nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait == null ? "" : portrait;
	}
}
