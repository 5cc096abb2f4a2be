/*
 * Shows a completed payment's order id, date and amount, all taken from the launching intent, plus
 * a right-hand button that closes the payment flow.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;

import org.apache.http.Header;

public class PayResult extends BaseActivity {

	private String orderId;
	private String pay_date;
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		setViewOnClick(R.id.rela_right, this);
		orderId = getIntent().getStringExtra("orderId");
		money = getIntent().getStringExtra("money");
		pay_date = getIntent().getStringExtra("pay_date");
		setViewText(R.id.tv_order_id, orderId);
		setViewText(R.id.tv_pay_date, pay_date);
		// money is in cents and shown with two decimals. For example, "2550" shows 25.50.
		setViewText(R.id.tv_money, String.format("%.2f", Long.parseLong(money) / 100.0));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_right:
			// Finds the running HomeActivity by name through ActivityManager and asks it to show
			// order history. It then finishes Pay, UnderWayOrderInfoSignFor and this screen, so
			// back navigation does not return into the finished payment.
			HomeActivity homeActivity = (HomeActivity) ActivityManager
					.getActivityForName("HomeActivity");
			homeActivity.startHistoryOrder();
			ActivityManager.getActivityForName("Pay").finish();
			ActivityManager.getActivityForName(
					"UnderWayOrderInfoSignFor").finish();
			finish();
			break;
		}
	}

}
