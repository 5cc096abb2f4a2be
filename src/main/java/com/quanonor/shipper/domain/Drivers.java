/*
 * Describes a driver who took an order: user id, name, licence, and nested contact and truck
 * records. Every class here is Serializable, so a Drivers object can be written whole, e.g. as an
 * Intent extra, and each nested class declares its own serialVersionUID.
 */
package com.quanonor.shipper.domain;

import java.io.Serializable;

/**
 * 抢单司机
 */
public class Drivers implements Serializable {
	/**
	 * Fixed at 1, so the version check passes as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String name;
	private String drivingLic;
	private User user;
	private Truck truck;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDrivingLic() {
		return drivingLic;
	}

	public void setDrivingLic(String drivingLic) {
		this.drivingLic = drivingLic;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Truck getTruck() {
		return truck;
	}

	public void setTruck(Truck truck) {
		this.truck = truck;
	}

	/**
	 * The driver's contact data: the mobile number and the avatar path.
	 */
	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;
		private String mobile;
		private String avatar;

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}

	/**
	 * Gson fills the inherited TruckMap fields too.
	 */
	public static class Truck extends TruckMap {
		private static final long serialVersionUID = 1L;
	}
}
