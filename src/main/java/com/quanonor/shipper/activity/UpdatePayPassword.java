/*
 * Lets the user set or change their payment password, checking it against their login password.
 * The title is first chosen from HomeActivity.pay_password_state and then corrected by the
 * HttpApi.hasPayPasswd reply through a separate callback. The submit button validates the inputs
 * and calls HttpApi.modifyPayPasswd with this activity as the callback, so that reply arrives in
 * onSuccess.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.RegularUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePayPassword extends BaseActivity {

	private EditText et_login_password;
	private EditText et_pay_password;
	private EditText et_pay_password_confir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		// A state of 0 is shown as "set"; any other value as "change".
		if(HomeActivity.pay_password_state==0){
			setViewText(R.id.tv_title, "设置支付密码");
		}else{
			setViewText(R.id.tv_title, "修改支付密码");
		}
		
		// Uses its own callback so this reply does not reach the activity's onSuccess, which
		// handles only the modify request.
		HttpApi.hasPayPasswd(getCallBack());
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		et_pay_password = (EditText) findViewById(R.id.et_pay_password);
		et_pay_password_confir = (EditText) findViewById(R.id.et_pay_password_confir);
		setViewOnClick(R.id.btn_send, this);
		et_login_password.addTextChangedListener(Regist.getChaTextWatcher(et_login_password,findViewById(R.id.rela_username_cha)));
		et_pay_password.addTextChangedListener(Regist.getChaTextWatcher(et_pay_password,findViewById(R.id.rela_password_cha)));
		et_pay_password_confir.addTextChangedListener(Regist.getChaTextWatcher(et_pay_password_confir,findViewById(R.id.rela_password_confir_cha)));
		setViewOnClick(R.id.rela_username_cha, new Regist.ClearText(et_login_password));
		setViewOnClick(R.id.rela_password_cha, new Regist.ClearText(et_pay_password));
		setViewOnClick(R.id.rela_password_confir_cha, new Regist.ClearText(et_pay_password_confir));
	}

	private IHttpCallBack getCallBack() {
		IHttpCallBack iHttpCallBack = new IHttpCallBack() {
			
			@Override
			public void onSuccess(int i, Header[] headers, byte[] responseBody) {
				String json = ecf.startFilter(new String(responseBody), getApplicationContext());
				if(!"".equals(json)){
					// A filtered reply of exactly "true" means a payment password already exists;
					// any other non-empty reply means none does.
					if("true".equals(json)){
						setViewText(R.id.tv_title, "修改支付密码");
					}else{
						setViewText(R.id.tv_title, "设置支付密码");
					}
				}
			}
			
			@Override
			public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
				// Failures go to BaseActivity's shared handler.
				UpdatePayPassword.super.onFailure(i, headers, responseBody,throwable);
			}
		};
		return iHttpCallBack;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] responseBody) {
		try {
			// A wrong login password returns early with its own message, before the reply passes
			// through ecf.
			String errorCode = new JSONObject(new String(responseBody)).getString("error");
			if("ERROR_CODE_038".equals(errorCode)){
				DialogUtils.showMessageDialog(this, "提示", "登录密码有误，请重新输入");
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = ecf.startFilter(new String(responseBody), getApplicationContext());
		if(!"".equals(json)){
			try {
				// After the ecf check passes, the error code is read again from the raw body, and
				// only "0" shows the toast and closes.
				String string = new JSONObject(new String(responseBody)).getString("error");
				if("0".equals(string)){
					Toast.makeText(getApplicationContext(), "支付密码修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String login_password = et_login_password.getText().toString().trim();
			String pay_password = et_pay_password.getText().toString().trim();
			String pay_password_confir = et_pay_password_confir.getText().toString().trim();
			// Fields are trimmed first, so spaces alone count as empty.
			if("".equals(login_password)||"".equals(pay_password)||"".equals(pay_password_confir)){
				DialogUtils.showMessageDialog(this, "提示", "请输入完整");
			}else{
				if(pay_password.equals(pay_password_confir)){
					// The format check runs only after the two entries match; failing it shows the
					// six-digit message.
					if(RegularUtils.isPayPassword(pay_password)){
						HttpApi.modifyPayPasswd(this, login_password, pay_password);
					}else{
						DialogUtils.showMessageDialog(this, "提示", "支付密码仅限输入6位数字");
					}
				}else{
					DialogUtils.showMessageDialog(this, "提示", "支付密码的两次输入内容不一致，请确认");
				}
			}
			break;
		default:
			break;
		}
	}
}
