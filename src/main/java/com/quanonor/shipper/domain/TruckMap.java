/*
 * A plain serializable holder for one truck record with twenty-one text fields, each read and
 * written through its own getter and setter. Every field is a String and no method parses, checks
 * or converts it, so whatever text a caller or a deserializer supplies, null included, is stored
 * and returned unchanged. No method depends on another or on call order, and toString renders all
 * the fields in one line for logging.
 */
package com.quanonor.shipper.domain;

import java.io.Serializable;

public class TruckMap implements Serializable {
	/**
	 * Fixing the serial version keeps already serialized instances readable after edits that leave
	 * the field set compatible; changing it makes old serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All the fields start as null until a setter or a deserializer fills them; nothing here gives
	 * them defaults.
	 */
	private String createTime;

	private String waitingAuth;

	private String photo1;

	private String updateTime;

	private String authReason;

	private String busiRisk;

	private String type;

	private String authPass;

	private String id;

	/**
	 * The record holds several independent text slots, and none is checked against any other, so
	 * any combination of filled and empty fields is accepted.
	 */
	private String carLic;

	private String weightCapacity;

	private String userId;

	private String length;

	private String volumeCapacity;

	private String brand;

	private String strongRisk;

	private String photo2;

	private String photo3;

	private String plateNum;

	private String authStatus;

	private String opLic;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getWaitingAuth() {
		return waitingAuth;
	}

	public void setWaitingAuth(String waitingAuth) {
		this.waitingAuth = waitingAuth;
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getAuthReason() {
		return authReason;
	}

	public void setAuthReason(String authReason) {
		this.authReason = authReason;
	}

	public String getBusiRisk() {
		return busiRisk;
	}

	public void setBusiRisk(String busiRisk) {
		this.busiRisk = busiRisk;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthPass() {
		return authPass;
	}

	public void setAuthPass(String authPass) {
		this.authPass = authPass;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarLic() {
		return carLic;
	}

	public void setCarLic(String carLic) {
		this.carLic = carLic;
	}

	public String getWeightCapacity() {
		return weightCapacity;
	}

	public void setWeightCapacity(String weightCapacity) {
		this.weightCapacity = weightCapacity;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getVolumeCapacity() {
		return volumeCapacity;
	}

	public void setVolumeCapacity(String volumeCapacity) {
		this.volumeCapacity = volumeCapacity;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getStrongRisk() {
		return strongRisk;
	}

	public void setStrongRisk(String strongRisk) {
		this.strongRisk = strongRisk;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public String getOpLic() {
		return opLic;
	}

	public void setOpLic(String opLic) {
		this.opLic = opLic;
	}

	/**
	 * Each field is appended by string concatenation, so a null field prints as the word null and
	 * not as an empty value.
	 */
	@Override
	public String toString() {
		return "TruckMap [createTime=" + createTime + ", waitingAuth="
				+ waitingAuth + ", photo1=" + photo1 + ", updateTime="
				+ updateTime + ", authReason=" + authReason + ", busiRisk="
				+ busiRisk + ", type=" + type + ", authPass=" + authPass
				+ ", id=" + id + ", carLic=" + carLic + ", weightCapacity="
				+ weightCapacity + ", userId=" + userId + ", length=" + length
				+ ", volumeCapacity=" + volumeCapacity + ", brand=" + brand
				+ ", strongRisk=" + strongRisk + ", photo2=" + photo2
				+ ", photo3=" + photo3 + ", plateNum=" + plateNum
				+ ", authStatus=" + authStatus + ", opLic=" + opLic + "]";
	}

}
