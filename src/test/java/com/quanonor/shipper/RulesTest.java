/*
 * Checks the reply filter, the mobile number and pay password rules and the fast-click guard
 * directly; the filter is built on a started app so that its dialogs can appear.
 */
package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanonor.shipper.http.ErrorCodeFilterHttp;
import com.quanonor.shipper.utils.OnClickUtils;
import com.quanonor.shipper.utils.RegularUtils;
import org.junit.Test;

/** The rules the account jobs rest on: the reply filter, the number and pay password checks, the fast-click guard. */
public class RulesTest extends AppTestBase {

	@Test
	public void replyFilterGivesDataOrShowsTheCodesText() {
		ErrorCodeFilterHttp filter = new ErrorCodeFilterHttp(startApp());
		// Code "0" gives the data member as text, an object as its JSON and a string without its
		// quotes, and shows no dialog.
		assertEquals("{\"token\":\"t1\"}", filter.startFilter("{\"error\":\"0\",\"data\":{\"token\":\"t1\"}}", null));
		assertEquals("true", filter.startFilter("{\"error\":\"0\",\"data\":\"true\"}", null));
		assertNull(dialog());

		// Any other code gives "" and a dialog: a known code shows its message, and an unknown one
		// shows 未知错误: followed by the code.
		assertEquals("", filter.startFilter("{\"error\":\"ERROR_CODE_041\",\"data\":null}", null));
		dialogSaying("修改密码验证码错误");
		assertEquals("", filter.startFilter("{\"error\":\"ERROR_CODE_999\",\"data\":null}", null));
		dialogSaying("未知错误:ERROR_CODE_999");
	}

	@Test
	public void mobileNumbersAndPayPasswords() {
		// Eleven digits starting 13 or 19 pass; a 12 start, ten or twelve digits, or a letter
		// fail.
		assertTrue(RegularUtils.isMobileNO("13800000001"));
		assertTrue(RegularUtils.isMobileNO("19912345678"));
		assertFalse(RegularUtils.isMobileNO("12800000001"));
		assertFalse(RegularUtils.isMobileNO("1380000000"));
		assertFalse(RegularUtils.isMobileNO("138000000011"));
		assertFalse(RegularUtils.isMobileNO("1380000000a"));

		// Exactly six digits are needed, and a leading 0 is allowed.
		assertTrue(RegularUtils.isPayPassword("012345"));
		assertFalse(RegularUtils.isPayPassword("12345"));
		assertFalse(RegularUtils.isPayPassword("1234567"));
		assertFalse(RegularUtils.isPayPassword("12345a"));
	}

	@Test
	public void aClickWithin500msOfTheLastIsFast() throws Exception {
		// The first wait stops a click from an earlier test from counting; a call right after one
		// is fast, and a call 500 ms later is not.
		Thread.sleep(500);
		assertFalse(OnClickUtils.isFastClick());
		assertTrue(OnClickUtils.isFastClick());
		Thread.sleep(500);
		assertFalse(OnClickUtils.isFastClick());
	}
}
