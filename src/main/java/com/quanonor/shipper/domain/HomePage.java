/*
 * Data for the 我的 page: order counts, balance and the avatar, reached as
 * getShipper().getUser().getAvatar(). Counts and balance are strings, so they show exactly as
 * sent.
 */
package com.quanonor.shipper.domain;

/**
 * 我的页面数据
 */
public class HomePage {
	private String totalCount;
	private String finishCount;
	private String evaluatedCount;
	private String balance;
	private Shipper shipper;

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getFinishCount() {
		return finishCount;
	}

	public void setFinishCount(String finishCount) {
		this.finishCount = finishCount;
	}

	public String getEvaluatedCount() {
		return evaluatedCount;
	}

	public void setEvaluatedCount(String evaluatedCount) {
		this.evaluatedCount = evaluatedCount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public Shipper getShipper() {
		return shipper;
	}

	public void setShipper(Shipper shipper) {
		this.shipper = shipper;
	}

	/**
	 * Shipper and User are separate nested classes so the data mirrors a nested reply; this User
	 * is not the one in Drivers.
	 */
	public static class Shipper {
		private User user;

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}
	}

	public static class User {
		private String avatar;

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
