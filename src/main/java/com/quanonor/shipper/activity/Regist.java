/*
 * Runs the sign-up screen: a valid mobile number requests an SMS code, a sign-up sends number,
 * password and code, and success moves to HomeActivity. The code request passes this activity as
 * its callback, so that reply lands in onSuccess. onSuccess starts a countdown thread that shares
 * smsCountdown with the main-thread handler. ClearText and getChaTextWatcher are static and public
 * so ResetPassword reuses them.
 */
package com.quanonor.shipper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.domain.LoginData;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.RegularUtils;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Regist extends BaseActivity {

	private EditText et_mobile, et_password, et_sms_code;
	private TextView tv_code;
	/**
	 * -1 means idle, so a new code may be requested; any other value is the seconds left. It is
	 * volatile because the countdown thread writes it while the main thread reads it.
	 */
	private volatile int smsCountdown = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		et_sms_code = (EditText) findViewById(R.id.et_sms_code);
		tv_code = (TextView) findViewById(R.id.tv_code);

		setViewOnClick(R.id.rela_send_regist_code, this);
		setViewOnClick(R.id.btn_regist, this);
		setViewOnClick(R.id.tv_soft, this);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		setViewOnClick(R.id.rela_username_cha, new ClearText(et_mobile));
		setViewOnClick(R.id.rela_password_cha, new ClearText(et_password));

		et_mobile.addTextChangedListener(getChaTextWatcher(et_mobile,
				findViewById(R.id.rela_username_cha)));
		et_password.addTextChangedListener(getChaTextWatcher(et_password,
				findViewById(R.id.rela_password_cha)));

	}

	/**
	 * Empties the field it was built with when its clear button is tapped.
	 */
	public static class ClearText implements View.OnClickListener {
		private EditText et;

		public ClearText(EditText et) {
			this.et = et;
		}

		@Override
		public void onClick(View v) {
			et.setText("");
		}

	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] response) {

		String	result = ecf.startFilter(new String(response),
				getApplicationContext());
		// Nothing starts on an empty filtered result, or when a countdown is already running.
		if (!"".equals(result) && smsCountdown == -1) {
			Toast.makeText(getApplicationContext(), "验证码获取成功", Toast.LENGTH_SHORT).show();
			// Set before the thread starts, so a second reply to a double tap starts no second countdown.
			smsCountdown = 60;
			new Thread() {
				@Override
				public void run() {
					// From 60 the label shows 59S down to 0S. The step from 0 to -1 then shows the
					// request text and ends the loop, about 61 seconds in all.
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
		}

	}

	@Override
	public void onClick(View v) {

		final String mobile2;
		final String password;
		switch (v.getId()) {
		case R.id.tv_soft:

			Intent intent = new Intent(this, SoftwareLicenseAgreement.class);
			startActivity(intent);
			break;
		case R.id.rela_send_regist_code:
			String mobile = et_mobile.getText().toString().trim();
			if (RegularUtils.isMobileNO(mobile)) {
				// Taps are ignored while a countdown runs.
				if (smsCountdown == -1) {
					// 验证码
					HttpApi.sendRegistCode(this, mobile);

				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.btn_regist:
			mobile2 = et_mobile.getText().toString().trim();
			password = et_password.getText().toString().trim();

			// Length is counted after trimming: 5 characters gets the toast and sends nothing,
			// while 6 to 14 characters are sent.
			if (password.length() >= 6 && password.length() <= 14) {

				String sms_code = et_sms_code.getText().toString().trim();
				HttpApi.regist(new IHttpCallBack() {
					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] response) {

						String result = ecf.startFilter(new String(response),
								getApplicationContext());

						try {
							// An empty result leaves the screen with no message. Bad JSON or a
							// missing token key reaches the catch and shows the failure toast.
							if (!result.equals("")) {
								JSONObject json = new JSONObject(result);

								result = json.getString("token");

								if (!"".equals(result)) {
									// The token goes into HomeActivity's static field. It is also
									// saved as a LoginData record, the type SplashActivity reads
									// at launch.
									HomeActivity.token = result;
									LoginData loginData = new LoginData();
									loginData.setMobile(mobile2);
									loginData.setPassword(password);
									loginData.setLoginDate(new Date()
											.getTime());
									loginData.setToken(result);
									saveJavaBean(loginData);

									Toast.makeText(getApplicationContext(),
											"注册成功", Toast.LENGTH_SHORT).show();

									startActivity(HomeActivity.class);
									finish();
									// The Login screen is looked up by name and closed too, so
									// Back from HomeActivity does not return to it.
									Activity activity = ActivityManager
											.getActivityForName("Login");
									activity.finish();
								} else {
									Toast.makeText(getApplicationContext(),
											"注册失败", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] responseString, Throwable arg3) {
						// Hands sign-up failures to the onFailure inherited from BaseActivity.
						Regist.super.onFailure(arg0, arg1, responseString, arg3);
					}
				}, mobile2, password, sms_code);
			} else {
				Toast.makeText(getApplicationContext(), "密码格式有误，请输入6～14位字母及数字",
						Toast.LENGTH_SHORT).show();
			}

			break;

		}

	}

	/**
	 * Shows v only while et holds non-blank text. Typing three spaces keeps it hidden because the
	 * text is trimmed first.
	 */
	public static TextWatcher getChaTextWatcher(final EditText et,
			final View v) {
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (et.getText().toString().trim().length() == 0) {
					v.setVisibility(View.GONE);
				} else {
					v.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		return textWatcher;
	}

	/**
	 * Bound to the main thread when the activity is built, so tv_code is only changed there. It
	 * reads smsCountdown when handling a message, not from the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (smsCountdown == -1) {
				tv_code.setText("获取验证码");
			} else {
				tv_code.setText(smsCountdown + "S");
			}
		}
	};

}
