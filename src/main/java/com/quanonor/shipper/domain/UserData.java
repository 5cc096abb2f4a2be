/*
 * Carries the token returned by a login.
 */
package com.quanonor.shipper.domain;

/**
 * 登录返回
 */
public class UserData {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
