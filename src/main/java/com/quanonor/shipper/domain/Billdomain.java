/*
 * Data holder for the bill page: a list of bill entries plus one finance summary, both as nested
 * static classes with plain getters and setters.
 */
package com.quanonor.shipper.domain;

import java.util.List;

/**
 * 账单
 */
public class Billdomain {
	private List<UserBill> userBills;
	private UserFinance userFinance;

	public List<UserBill> getUserBills() {
		return userBills;
	}

	public void setUserBills(List<UserBill> userBills) {
		this.userBills = userBills;
	}

	public UserFinance getUserFinance() {
		return userFinance;
	}

	public void setUserFinance(UserFinance userFinance) {
		this.userFinance = userFinance;
	}

	/**
	 * One bill entry: its type, amount and creation time, all strings, so an amount must be parsed
	 * before any arithmetic.
	 */
	public static class UserBill {
		private String billType;
		private String money;
		private String createTime;

		public String getBillType() {
			return billType;
		}

		public void setBillType(String billType) {
			this.billType = billType;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}

	/**
	 * Totals for freight and for withdrawals, also kept as strings.
	 */
	public static class UserFinance {
		private String freightTotalMoney;
		private String withdrawTotalMoney;

		public String getFreightTotalMoney() {
			return freightTotalMoney;
		}

		public void setFreightTotalMoney(String freightTotalMoney) {
			this.freightTotalMoney = freightTotalMoney;
		}

		public String getWithdrawTotalMoney() {
			return withdrawTotalMoney;
		}

		public void setWithdrawTotalMoney(String withdrawTotalMoney) {
			this.withdrawTotalMoney = withdrawTotalMoney;
		}
	}
}
