/*
 * Holds one evaluation summary tied to a userId as String fields: a total and an average for each
 * star level from 1 to 4, good, normal and bad counts, an overall count, and timestamps. It only
 * stores values, returns them and prints them in toString; because equals is not overridden, two
 * instances are equal only when they are the same object.
 */
package com.quanonor.shipper.domain;

import java.io.Serializable;

/**
 * 评论
 *
 * Each star level from 1 to 4 has a Total and an Avg, all strings; parse before arithmetic,
 * e.g. Double.parseDouble("4.5") gives 4.5, while a null field throws NullPointerException.
 *
 * goodCount, normalCount and badCount are stored separately from totalCount; this class
 * derives none of them from the others.
 *
 * Setters store the argument as is, without conversion or validation.
 */
public class ReceiveEvaluateBean implements Serializable {
	/**
	 * Fixed at 1L, so a stream written before the fields change still reads back: new fields come
	 * back null, and fields missing from the class are skipped.
	 */
	private static final long serialVersionUID = 1L;
	private String createTime;
	/**
	 * Fields are declared out of level order, and toString follows declaration order, so the level
	 * 2 total prints before the level 1 total.
	 */
	private String starLevel2Total;
	private String updateTime;
	private String starLevel1Total;
	private String starLevel1Avg;
	private String starLevel3Avg;
	/**
	 * To get a share, parse first: goodCount "8" over totalCount "10" gives 0.8 in double
	 * arithmetic, while integer division gives 0, and integer division by a totalCount of "0"
	 * throws ArithmeticException.
	 */
	private String badCount;
	private String starLevel4Total;
	/**
	 * id and userId are separate values; setting one never fills the other.
	 */
	private String id;
	private String goodCount;
	private String totalCount;
	private String userId;
	private String starLevel3Total;
	private String normalCount;
	private String starLevel2Avg;
	private String starLevel4Avg;
	
	
	
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getStarLevel2Total() {
		return starLevel2Total;
	}
	public void setStarLevel2Total(String starLevel2Total) {
		this.starLevel2Total = starLevel2Total;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getStarLevel1Total() {
		return starLevel1Total;
	}
	public void setStarLevel1Total(String starLevel1Total) {
		this.starLevel1Total = starLevel1Total;
	}
	/**
	 * Returns the average text as stored, such as "4.5"; round only after parsing, since the text
	 * may carry any number of decimals.
	 */
	public String getStarLevel1Avg() {
		return starLevel1Avg;
	}
	public void setStarLevel1Avg(String starLevel1Avg) {
		this.starLevel1Avg = starLevel1Avg;
	}
	public String getStarLevel3Avg() {
		return starLevel3Avg;
	}
	public void setStarLevel3Avg(String starLevel3Avg) {
		this.starLevel3Avg = starLevel3Avg;
	}
	public String getBadCount() {
		return badCount;
	}
	public void setBadCount(String badCount) {
		this.badCount = badCount;
	}
	public String getStarLevel4Total() {
		return starLevel4Total;
	}
	public void setStarLevel4Total(String starLevel4Total) {
		this.starLevel4Total = starLevel4Total;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGoodCount() {
		return goodCount;
	}
	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStarLevel3Total() {
		return starLevel3Total;
	}
	public void setStarLevel3Total(String starLevel3Total) {
		this.starLevel3Total = starLevel3Total;
	}
	public String getNormalCount() {
		return normalCount;
	}
	public void setNormalCount(String normalCount) {
		this.normalCount = normalCount;
	}
	public String getStarLevel2Avg() {
		return starLevel2Avg;
	}
	public void setStarLevel2Avg(String starLevel2Avg) {
		this.starLevel2Avg = starLevel2Avg;
	}
	public String getStarLevel4Avg() {
		return starLevel4Avg;
	}
	public void setStarLevel4Avg(String starLevel4Avg) {
		this.starLevel4Avg = starLevel4Avg;
	}
	
	
	
	
	@Override
	public String toString() {
		// Concatenates all sixteen fields in declaration order and prints null fields as "null".
		return "ReceiveEvaluateBean [createTime=" + createTime
				+ ", starLevel2Total=" + starLevel2Total + ", updateTime="
				+ updateTime + ", starLevel1Total=" + starLevel1Total
				+ ", starLevel1Avg=" + starLevel1Avg + ", starLevel3Avg="
				+ starLevel3Avg + ", badCount=" + badCount
				+ ", starLevel4Total=" + starLevel4Total + ", id=" + id
				+ ", goodCount=" + goodCount + ", totalCount=" + totalCount
				+ ", userId=" + userId + ", starLevel3Total=" + starLevel3Total
				+ ", normalCount=" + normalCount + ", starLevel2Avg="
				+ starLevel2Avg + ", starLevel4Avg=" + starLevel4Avg + "]";
	}
	
	
	
	
}
