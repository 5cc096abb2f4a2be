/*
 * Data holder for one verification status record: the status code, the reason given, the name and
 * the update time, each a plain string with no parsing or checks.
 */
package com.quanonor.shipper.domain;

/**
 * 货主认证状态
 */
public class AuthStatus {
	private String authStatus;
	private String authReason;
	private String name;
	private String updateTime;

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public String getAuthReason() {
		return authReason;
	}

	public void setAuthReason(String authReason) {
		this.authReason = authReason;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
