// Plain stand-in for Ping++'s payment screen (billing, not rebuilt): no payment is made and it answers unpaid
// ("fail"); only a test's own call to answerForTest can make it answer otherwise.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	private static String testAnswer;

	public static void answerForTest(String payResult) {
		testAnswer = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		String result = testAnswer == null ? "fail" : testAnswer;
		Intent data = new Intent();
		data.putExtra("pay_result", charge == null ? "fail" : result);
		data.putExtra("error_msg", "success".equals(result) ? "" : "unpaid");
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
