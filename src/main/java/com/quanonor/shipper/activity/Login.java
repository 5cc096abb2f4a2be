/*
 * Login screen: reads the phone number and password and sends them with HttpApi.login, passing
 * this activity as the callback. When the reply carries a token, it stores the token in
 * HomeActivity.token, saves the credentials with the login time, and moves to HomeActivity. A
 * progress dialog covers the request and is closed on both token outcomes.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.LoginData;
import com.quanonor.shipper.domain.UserData;
import com.quanonor.shipper.http.HttpApi;

import java.util.Date;

import org.apache.http.Header;

/**
 * @info:登陆界面
 * */
public class Login extends BaseActivity {

	private EditText et_username;
	private EditText et_password;
	/**
	 * Kept from the last login tap so that onSuccess saves the same values that were sent.
	 */
	private String mobile2;
	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
			
		// Each field is paired with its rela_*_cha view twice: the view goes to the field's
		// watcher, and clicking the view runs a Regist.ClearText bound to that same field.
		et_username.addTextChangedListener(Regist.getChaTextWatcher(
				et_username, findViewById(R.id.rela_username_cha)));
		et_password.addTextChangedListener(Regist.getChaTextWatcher(
				et_password, findViewById(R.id.rela_password_cha)));

		setViewOnClick(R.id.btn_login, this);
		setViewOnClick(R.id.tv_regist, this);
		setViewOnClick(R.id.tv_update_password, this);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		setViewOnClick(R.id.rela_username_cha,
				new Regist.ClearText(et_username));
		setViewOnClick(R.id.rela_password_cha,
				new Regist.ClearText(et_password));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
		String response = ecf.startFilter(new String(responseString), getApplicationContext());
		if (!"".equals(response)) {
			UserData userData = gson.fromJson(response, UserData.class);
			// A token of "" counts as failure: the dialog closes, a failure toast shows and
			// nothing is saved.
			if (!"".equals(userData.getToken())) {
				HomeActivity.token = userData.getToken();
				// 保存登录信息
				LoginData loginData = new LoginData();
				loginData.setMobile(mobile2);
				loginData.setPassword(password);
				// Stores the moment of login as milliseconds since the epoch.
				loginData.setLoginDate(new Date().getTime());
				loginData.setToken(userData.getToken());
				saveJavaBean(loginData);
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
				DialogUtils.closeProgressDialog();
				startActivity(HomeActivity.class);
				// Finishing removes the login screen, so going back from the home screen does not
				// return here.
				finish();
			} else {
				DialogUtils.closeProgressDialog();
				Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_regist:
			startActivity(Regist.class);
			break;
		case R.id.tv_update_password:
			startActivity(ResetPassword.class);
			break;
		case R.id.btn_login:
			// Both values are trimmed, so spaces typed around them are not sent.
			mobile2 = et_username.getText().toString().trim();
			password = et_password.getText().toString()
					.trim();
			DialogUtils.showProgressDialog(this, "登录", "正在登录...");
			HttpApi.login(this, mobile2, password);
			break;
		}
	}
}
