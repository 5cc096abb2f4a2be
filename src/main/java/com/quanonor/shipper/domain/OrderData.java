/*
 * Carries one waybill as a flat bag of String properties, with a getter and a setter for each and
 * a toString that prints them all. It declares no constructor, equals or hashCode, so two
 * instances holding the same values are unequal unless they are the same object.
 */
package com.quanonor.shipper.domain;

import java.io.Serializable;

/**
 * 运单数据
 *
 * No serialVersionUID is declared, so the default is computed from the class; adding or
 * changing fields changes it and older serialized instances no longer deserialize.
 *
 * Every field is a String kept as given; nothing is parsed or checked, so weight, distance,
 * coordinates and the like may be null or non-numeric and callers must parse them.
 *
 * money, insuranceMoney and the suggested amounts are text; compare them numerically, since as
 * strings "9" sorts after "10".
 *
 * Setters store the argument as is, without copying or validation.
 */

public class OrderData implements Serializable {

	/**
	 * createTime and updateTime hold text in whatever format arrives; comparing them as strings
	 * orders them by time only when that format is fixed-width and runs from the year down.
	 */
	private String createTime;
	/**
	 * startDate and arriveDate are independent, and nothing checks that arrival comes after start.
	 */
	private String startDate;
	/**
	 * Longitude and latitude sit in separate fields for both ends, and nothing keeps a pair set
	 * together, so check both before parsing each with Double.parseDouble into a point.
	 */
	private String startLongitude;
	private String weight;
	private String chartered;
	/**
	 * truckType and truckTypeName are set independently, so changing one leaves the other as it
	 * was; the same holds for goodsType with goodsTypeName and for each city with its city name.
	 */
	private String truckType;
	private String driverGrab;
	private String goodsTypeName;
	private String targetCity;
	private String algorithm;
	private String currency;
	/**
	 * Phone numbers stay as String, so leading zeros and a leading plus sign survive where a
	 * numeric type would drop them.
	 */
	private String driverMobile;
	private String shipperMobile;
	/**
	 * Compared as text: "007" and "7" are different ids.
	 */
	private String id;
	private String distance;
	private String payProcess;
	private String arriveDate;
	private String shipperName;
	private String money;
	/**
	 * length is another unparsed measure beside weight and volum, and no unit is fixed here.
	 */
	private String length;
	/**
	 * driver with driverName and shipper with shipperName are separate fields; either field of a
	 * pair can be null while the other is set.
	 */
	private String driver;
	private String targetLongitude;
	/**
	 * Auth status is text; compare it with equals, as with status.
	 */
	private String driverAuthStatus;
	private String driverName;
	/**
	 * needInvoice and needInsurance are text, not booleans; Boolean.parseBoolean gives true only
	 * for "true" in any case, so "1" or "yes" would read as false.
	 */
	private String needInvoice;
	private String needInsurance;
	private String goodsType;
	private String receiverPhone;
	/**
	 * minSuggestMoney and maxSuggestMoney are stored apart, and nothing ensures the minimum does
	 * not exceed the maximum.
	 */
	private String minSuggestMoney;
	/**
	 * Free-text addresses are kept beside the coordinates, and nothing ties an address to the
	 * latitude and longitude next to it.
	 */
	private String startAddress;
	private String targetCityName;
	private String startLatitude;
	private String updateTime;
	/**
	 * Compare status with equals rather than ==, since == on Strings tests identity and two equal
	 * texts can be different objects.
	 */
	private String status;
	private String startCityName;
	private String shipperAuthStatus;
	private String shipper;
	private String maxSuggestMoney;
	private String goodsPhoto;
	/**
	 * invoiceStatus and invoiceProvider are independent of needInvoice; a provider may be set
	 * while needInvoice reads false, and nothing here prevents it.
	 */
	private String invoiceStatus;
	private String targetAddress;
	private String targetLatitude;
	private String startCity;
	private String invoiceProvider;
	private String truckTypeName;
	private String insuranceMoney;
	/**
	 * A count kept as text: Integer.parseInt("3") gives 3, while an empty string or null throws
	 * NumberFormatException.
	 */
	private String grabDriverCount;
	private String volum;
	/**
	 * Free text that may contain commas, equals signs or brackets, so toString output cannot be
	 * split back into fields reliably.
	 */
	private String comments;
	
	
	
	/**
	 * Getters hand back the stored String itself; since String is immutable, callers cannot change
	 * the order through it.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getChartered() {
		return chartered;
	}

	public void setChartered(String chartered) {
		this.chartered = chartered;
	}

	public String getTruckType() {
		return truckType;
	}

	public void setTruckType(String truckType) {
		this.truckType = truckType;
	}

	public String getDriverGrab() {
		return driverGrab;
	}

	public void setDriverGrab(String driverGrab) {
		this.driverGrab = driverGrab;
	}

	public String getGoodsTypeName() {
		return goodsTypeName;
	}

	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}

	public String getTargetCity() {
		return targetCity;
	}

	public void setTargetCity(String targetCity) {
		this.targetCity = targetCity;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDriverMobile() {
		return driverMobile;
	}

	public void setDriverMobile(String driverMobile) {
		this.driverMobile = driverMobile;
	}

	public String getShipperMobile() {
		return shipperMobile;
	}

	public void setShipperMobile(String shipperMobile) {
		this.shipperMobile = shipperMobile;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPayProcess() {
		return payProcess;
	}

	public void setPayProcess(String payProcess) {
		this.payProcess = payProcess;
	}

	public String getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getShipperName() {
		return shipperName;
	}

	public void setShipperName(String shipperName) {
		this.shipperName = shipperName;
	}

	/**
	 * Returns the amount text unchanged; new java.math.BigDecimal("12.50") keeps both decimals
	 * exactly, whereas Double.parseDouble yields a binary approximation.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getTargetLongitude() {
		return targetLongitude;
	}

	public void setTargetLongitude(String targetLongitude) {
		this.targetLongitude = targetLongitude;
	}

	public String getDriverAuthStatus() {
		return driverAuthStatus;
	}

	public void setDriverAuthStatus(String driverAuthStatus) {
		this.driverAuthStatus = driverAuthStatus;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getNeedInvoice() {
		return needInvoice;
	}

	public void setNeedInvoice(String needInvoice) {
		this.needInvoice = needInvoice;
	}

	public String getNeedInsurance() {
		return needInsurance;
	}

	public void setNeedInsurance(String needInsurance) {
		this.needInsurance = needInsurance;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getMinSuggestMoney() {
		return minSuggestMoney;
	}

	public void setMinSuggestMoney(String minSuggestMoney) {
		this.minSuggestMoney = minSuggestMoney;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getTargetCityName() {
		return targetCityName;
	}

	public void setTargetCityName(String targetCityName) {
		this.targetCityName = targetCityName;
	}

	public String getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartCityName() {
		return startCityName;
	}

	public void setStartCityName(String startCityName) {
		this.startCityName = startCityName;
	}

	public String getShipperAuthStatus() {
		return shipperAuthStatus;
	}

	public void setShipperAuthStatus(String shipperAuthStatus) {
		this.shipperAuthStatus = shipperAuthStatus;
	}

	public String getShipper() {
		return shipper;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

	public String getMaxSuggestMoney() {
		return maxSuggestMoney;
	}

	public void setMaxSuggestMoney(String maxSuggestMoney) {
		this.maxSuggestMoney = maxSuggestMoney;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public void setGoodsPhoto(String goodsPhoto) {
		this.goodsPhoto = goodsPhoto;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public void setInvoiceStatus(String invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	public String getTargetLatitude() {
		return targetLatitude;
	}

	public void setTargetLatitude(String targetLatitude) {
		this.targetLatitude = targetLatitude;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getInvoiceProvider() {
		return invoiceProvider;
	}

	public void setInvoiceProvider(String invoiceProvider) {
		this.invoiceProvider = invoiceProvider;
	}

	public String getTruckTypeName() {
		return truckTypeName;
	}

	public void setTruckTypeName(String truckTypeName) {
		this.truckTypeName = truckTypeName;
	}

	public String getInsuranceMoney() {
		return insuranceMoney;
	}

	public void setInsuranceMoney(String insuranceMoney) {
		this.insuranceMoney = insuranceMoney;
	}

	public String getGrabDriverCount() {
		return grabDriverCount;
	}

	public void setGrabDriverCount(String grabDriverCount) {
		this.grabDriverCount = grabDriverCount;
	}

	/**
	 * Returns volum as text; Double.parseDouble("1.5") gives 1.5, and a null value throws
	 * NullPointerException.
	 */
	public String getVolum() {
		return volum;
	}

	public void setVolum(String volum) {
		this.volum = volum;
	}

	public String getComments() {
		return comments;
	}

	/**
	 * Replaces the comment wholesale; a null argument clears it, and toString then prints
	 * comments=null.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order and prints null as "null"; for example, an
		// order with only id "5" set yields ..., id=5, ... with null everywhere else. The result
		// includes names and phone numbers, so logging it records them too.
		return "OrderData [createTime=" + createTime + ", startDate="
				+ startDate + ", startLongitude=" + startLongitude + ", weight="
				+ weight + ", chartered=" + chartered + ", truckType="
				+ truckType + ", driverGrab=" + driverGrab
				+ ", goodsTypeName=" + goodsTypeName + ", targetCity="
				+ targetCity + ", algorithm=" + algorithm + ", currency="
				+ currency + ", driverMobile=" + driverMobile
				+ ", shipperMobile=" + shipperMobile + ", id=" + id
				+ ", distance=" + distance + ", payProcess=" + payProcess
				+ ", arriveDate=" + arriveDate + ", shipperName=" + shipperName
				+ ", money=" + money + ", length=" + length + ", driver="
				+ driver + ", targetLongitude=" + targetLongitude
				+ ", driverAuthStatus=" + driverAuthStatus + ", driverName="
				+ driverName + ", needInvoice=" + needInvoice
				+ ", needInsurance=" + needInsurance + ", goodsType="
				+ goodsType + ", receiverPhone=" + receiverPhone
				+ ", minSuggestMoney=" + minSuggestMoney + ", startAddress="
				+ startAddress + ", targetCityName=" + targetCityName
				+ ", startLatitude=" + startLatitude + ", updateTime="
				+ updateTime + ", status=" + status + ", startCityName="
				+ startCityName + ", shipperAuthStatus=" + shipperAuthStatus
				+ ", shipper=" + shipper + ", maxSuggestMoney="
				+ maxSuggestMoney + ", goodsPhoto=" + goodsPhoto
				+ ", invoiceStatus=" + invoiceStatus + ", targetAddress="
				+ targetAddress + ", targetLatitude=" + targetLatitude
				+ ", startCity=" + startCity + ", invoiceProvider="
				+ invoiceProvider + ", truckTypeName=" + truckTypeName
				+ ", insuranceMoney=" + insuranceMoney + ", grabDriverCount="
				+ grabDriverCount + ", volum=" + volum + ", comments="
				+ comments + "]";
	}
	
	

}
