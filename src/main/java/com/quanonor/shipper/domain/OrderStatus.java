/*
 * One entry in an order's status history: the status value and when it was recorded, both as
 * strings.
 */
package com.quanonor.shipper.domain;

/**
 * 运单状态记录
 */
public class OrderStatus {
	private String status;
	private String createTime;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
