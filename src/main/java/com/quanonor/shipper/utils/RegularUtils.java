/*
 * Checks input strings against fixed patterns; null and any other form return false.
 */
package com.quanonor.shipper.utils;

/**
 * 正则校验
 */
public class RegularUtils {

	/**
	 * 手机号: 11 digits, 1 then 3-9, e.g. 13812345678.
	 */
	public static boolean isMobileNO(String mobile) {
		// matches needs the whole string to fit, so spaces or a +86 prefix fail.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 支付密码: exactly six digits.
	 */
	public static boolean isPayPassword(String password) {
		return password != null && password.matches("\\d{6}");
	}
}
