/*
 * One saved login: the mobile number, password and token kept together with the login time as a
 * long number.
 */
package com.quanonor.shipper.domain;

/**
 * 登录信息, DbUtils saves it with id as the auto-increment key
 */
public class LoginData {
	private int id;
	private String mobile;
	private String password;
	private long loginDate;
	private String token;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(long loginDate) {
		this.loginDate = loginDate;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
