/*
 * Runs the password-reset screen, following the same pattern as Regist. A valid number requests an
 * SMS code, and that reply arrives in onSuccess, which starts a 60-second countdown drawn by the
 * handler. Submitting sends number, new password and code to HttpApi.resetPassword. The screen
 * closes once that reply is non-empty.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.RegularUtils;

import org.apache.http.Header;

public class ResetPassword extends BaseActivity {
	private EditText et_mobile, et_password, et_sms_code;
	private TextView tv_code;
	/**
	 * -1 means idle; any other value is the seconds left, written by the countdown thread and read
	 * on the main thread.
	 */
	private volatile int smsCountdown = -1;
	private String mobile2;
	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		et_sms_code = (EditText) findViewById(R.id.et_sms_code);
		tv_code = (TextView) findViewById(R.id.tv_code);

		setViewOnClick(R.id.rela_send_regist_code, this);
		setViewOnClick(R.id.btn_regist, this);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		setViewOnClick(R.id.rela_username_cha, new Regist.ClearText(et_mobile));
		setViewOnClick(R.id.rela_password_cha, new Regist.ClearText(et_password));

		et_mobile.addTextChangedListener(Regist.getChaTextWatcher(et_mobile,
				findViewById(R.id.rela_username_cha)));
		et_password.addTextChangedListener(Regist.getChaTextWatcher(et_password,
				findViewById(R.id.rela_password_cha)));
		
	}

	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] response) {

		String result = ecf.startFilter(new String(response),
				getApplicationContext());
		// An empty filtered result or a running countdown starts nothing. The toast appears after
		// the thread has started.
		if( ! result.equals("") && smsCountdown == -1){

			// Set before the thread starts, so a second reply to a double tap starts no second countdown.
			smsCountdown = 60;
			new Thread() {
				@Override
				public void run() {
					// Counts the same way as in Regist: 59S down to 0S, then -1 ends the loop and
					// restores the request text.
					while (smsCountdown != -1) {
						try {
							smsCountdown--;
							handler.sendEmptyMessage(0);
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (smsCountdown == -1) {
						handler.sendEmptyMessage(0);
					}
				};
			}.start();
			Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
			
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rela_send_regist_code:
			String mobile = et_mobile.getText().toString().trim();
			if (RegularUtils.isMobileNO(mobile)) {
				// Taps are ignored while a countdown runs.
				if (smsCountdown == -1) {
					// 验证码
					HttpApi.sendResetPasswordCode(this, mobile);

				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.btn_regist:
			mobile2 = et_mobile.getText().toString().trim();
			// No length check is made here; the trimmed text is sent as typed.
			password = et_password.getText().toString().trim();
			String sms_code = et_sms_code.getText().toString().trim();
			HttpApi.resetPassword(new IHttpCallBack() {
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] response) {
					String result = ecf.startFilter(new String(response),
							getApplicationContext());
					
					// Only a non-empty result shows success and closes the screen. An empty one
					// leaves it open with no message.
					if( ! result.equals("")){

						Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseString, Throwable throwable) {
					// Shows the response body as the message, or a network-error text when there
					// is no body.
					Toast.makeText(getApplicationContext(), responseString == null ? "网络异常，请稍后重试" : new String(responseString), Toast.LENGTH_SHORT).show();
				}
			}, mobile2, password, sms_code);
			break;
		}

	}

	/**
	 * Built on the main thread, so the countdown thread's messages update tv_code there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (smsCountdown == -1) {
				tv_code.setText("获取验证码");
			} else {
				tv_code.setText(smsCountdown + "S");
			}
		};
	};

}
