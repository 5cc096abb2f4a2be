/*
 * Lets the user pick a payment channel for an order and starts the payment. onCreate reads the
 * order id, driver name and price from the launching intent, and the two channel rows set
 * payState. The send button posts the order with that state, opens a payment screen with the
 * returned charge and waits for its result in onActivityResult. showMsg turns the result string
 * into either a jump to PayResult or a failure dialog.
 */
package com.quanonor.shipper.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.DateUtils;
import com.quanonor.shipper.utils.InternetUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Pay extends BaseActivity {

	private String orderId;
	private String driverName;
	private String price;
	/**
	 * Channel code sent to payOrder: 1 for the zfb row and by default, 4 for the wx row.
	 */
	private int payState = 1;
	protected static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * Charge JSON from the last payOrder reply. showMsg reads its amount, so it must be set before
	 * a payment result arrives.
	 */
	private String charge;
	/**
	 * Captured when send is tapped and passed unchanged to PayResult as the payment time.
	 */
	private String pay_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		orderId = getIntent().getStringExtra("orderId");
		driverName = getIntent().getStringExtra("driverName");
		price = getIntent().getStringExtra("price");
		setViewText(R.id.tv_driver_name, driverName);
		// price is in thousandths and shown with two decimals. For example, "25000" shows 25.00
		// and "25500" shows 25.50. A null or non-numeric price throws here.
		setViewText(R.id.tv_price, String.format("%.2f", Long.parseLong(price) / 1000.0) + "元");
		setViewText(R.id.tv_money, String.format("%.2f", Long.parseLong(price) / 1000.0));
		setViewOnClick(R.id.rela_zfb, this);
		setViewOnClick(R.id.rela_wx, this);
		setViewOnClick(R.id.btn_send, this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			pay_date = DateUtils.getDateString("yyyy-MM-dd HH:mm:ss");
			// Sends the order id, payState as text ("1" or "4") and the device's local IP address.
			HttpApi.payOrder(new IHttpCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only channel 1 closes the progress dialog here. For other channels it stays
					// up until onActivityResult closes it.
					if (payState == 1) {
						DialogUtils.closeProgressDialog();
					}

					String result = ecf.startFilter(new String(responseBody),
							getApplicationContext());
					if (!"".equals(result)) {
						try {
							// The charge is nested twice: result holds thirdObject, which holds
							// charge. It is kept in the field charge so that showMsg can read its
							// amount later. A malformed reply starts no payment and shows the
							// failure.
							String thirdObject = new JSONObject(result).getString("thirdObject");
							charge = new JSONObject(thirdObject).getString("charge");
							// The payment screen is addressed by class name under this app's own
							// package, and REQUEST_CODE_PAYMENT lets onActivityResult pick out its
							// reply.
							Intent intent = new Intent();
							String packageName = getPackageName();
							ComponentName componentName = new ComponentName(
									packageName, packageName
											+ ".wxapi.WXPayEntryActivity");
							intent.setComponent(componentName);
							intent.putExtra(
									"com.pingplusplus.android.PaymentActivity.CHARGE",
									charge);
							startActivityForResult(intent,REQUEST_CODE_PAYMENT);
						} catch (Exception e) {
							DialogUtils.closeProgressDialog();
							DialogUtils.showMessageDialog(Pay.this, "失败", "付款失败!");
						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseString, Throwable error) {
					// Pay.super reaches BaseActivity's failure handling from inside the anonymous
					// callback.
					Pay.super.onFailure(statusCode, headers, responseString, error);
				}
			}, orderId, payState + "", InternetUtils
					.getLocalIpAddress(getApplicationContext()));
			DialogUtils.showProgressDialog(this, "正在连接", "请稍后....");
			break;
		case R.id.rela_zfb:
			// resetView clears both checkmarks first, so only the tapped row appears selected.
			resetView();
			setViewImage(R.id.iv_zfb, R.drawable.icon_check_sel);
			payState = 1;
			break;
		case R.id.rela_wx:
			resetView();
			setViewImage(R.id.iv_wx, R.drawable.icon_check_sel);
			payState = 4;
			break;

		}
	}

	private void resetView() {
		setViewImage(R.id.iv_zfb, R.drawable.icon_check_bg);
		setViewImage(R.id.iv_wx, R.drawable.icon_check_bg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closing here first removes the dialog for every request and result code, including
		// canceled payments.
		DialogUtils.closeProgressDialog();
		//支付页面返回处理  
        if (requestCode == REQUEST_CODE_PAYMENT) {  
            if (resultCode == Activity.RESULT_OK) {  
                // Only RESULT_OK reads pay_result, so other result codes show nothing.
                String result = data.getExtras().getString("pay_result");  
                /* 
                 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                 */  
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息  
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息  
                showMsg(result, errorMsg, extraMsg);  
            }  
        }  
	}

	/**
	 * title is the pay_result string. On success the charge's amount field is forwarded as money,
	 * which PayResult divides by 100. A charge without an amount only logs the error and stays on
	 * this screen. Values other than success, fail and cancel show nothing.
	 */
	public void showMsg(String title, String msg1, String msg2) {  
		
	    if("success".equals(title)){
	    	try {
	    		Intent intent = new Intent(getApplicationContext(), PayResult.class);
				intent.putExtra("money", new JSONObject(charge).getString("amount"));
		    	intent.putExtra("orderId", orderId);
		    	intent.putExtra("pay_date", pay_date);
		    	startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }else if("fail".equals(title)){
	    	DialogUtils.showMessageDialog(Pay.this, "失败", "付款失败!");
	    }else if("cancel".equals(title)){
	    	DialogUtils.showMessageDialog(Pay.this, "失败", "付款取消!");
	    }
	}  
	
}
