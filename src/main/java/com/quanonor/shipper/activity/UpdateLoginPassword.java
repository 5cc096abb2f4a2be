/*
 * Lets the user change their login password. onClick checks that all three fields are filled and
 * that the new password matches its confirmation, then calls HttpApi.modifyPasswd with this
 * activity as the callback. onSuccess reads the "error" code from the reply and either shows a
 * message or, on success, shows a toast and closes the screen.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.http.ErrorMapHttp;
import com.quanonor.shipper.http.HttpApi;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLoginPassword extends BaseActivity {

	private EditText et_current_password;
	private EditText et_new_password;
	private EditText et_new_password_confir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_login_password);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		et_current_password = (EditText) findViewById(R.id.et_current_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_new_password_confir = (EditText) findViewById(R.id.et_new_password_confir);
		setViewOnClick(R.id.btn_send, this);
		// Each field is paired with a clear view, and clicking that view runs Regist.ClearText on
		// the field.
		et_current_password.addTextChangedListener(Regist.getChaTextWatcher(et_current_password,findViewById(R.id.rela_username_cha)));
		et_new_password.addTextChangedListener(Regist.getChaTextWatcher(et_new_password,findViewById(R.id.rela_password_cha)));
		et_new_password_confir.addTextChangedListener(Regist.getChaTextWatcher(et_new_password_confir,findViewById(R.id.rela_password_confir_cha)));
		setViewOnClick(R.id.rela_username_cha, new Regist.ClearText(et_current_password));
		setViewOnClick(R.id.rela_password_cha, new Regist.ClearText(et_new_password));
		setViewOnClick(R.id.rela_password_confir_cha, new Regist.ClearText(et_new_password_confir));
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] responseBody) {
		try {
			// The raw reply is parsed directly, not through ecf, so error codes reach the dialogs
			// below.
			String errorCode = new JSONObject(new String(responseBody)).getString("error");
			// ERROR_CODE_038 means the current password was wrong and gets its own message.
			if("ERROR_CODE_038".equals(errorCode)){
				DialogUtils.showMessageDialog(this, "提示", "原登录密码有误请重新输入");
			}else{//如果这个登陆失败需要提示错误
				if(!"0".equals(errorCode)){
					// Other nonzero codes are looked up in ErrorMapHttp.errorMap; an absent or
					// empty entry falls back to "未知错误:" plus the code, for example
					// "未知错误:ERROR_CODE_099".
					String errMsg = ErrorMapHttp.errorMap.get(errorCode);
					if(!"".equals(errMsg)&&errMsg!=null){
						DialogUtils.showMessageDialog(this, "温馨提示!", errMsg);
					}else{
						DialogUtils.showMessageDialog(this, "温馨提示!", "未知错误:"+errorCode);
					}
				}
				if("0".equals(errorCode)){
					// Success needs error "0" and a "data" field that reads as the text "null";
					// any other data leaves the screen open with no message.
					if("null".equals(new JSONObject(new String(responseBody)).getString("data"))){
						try {
							String string = new JSONObject(new String(responseBody)).getString("error");
							if("0".equals(string)){
								Toast.makeText(getApplicationContext(), "登录密码修改成功", Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String current_password = et_current_password.getText().toString().trim();
			String new_password = et_new_password.getText().toString().trim();
			String new_password_confir = et_new_password_confir.getText().toString().trim();
			// Fields are trimmed first, so input made only of spaces counts as empty.
			if("".equals(current_password)||"".equals(new_password)||"".equals(new_password_confir)){
				DialogUtils.showMessageDialog(this, "提示", "请输入完整");
			}else{
				// Passwords are compared after trimming, so surrounding spaces are neither sent
				// nor compared.
				if(new_password.equals(new_password_confir)){
					HttpApi.modifyPasswd(this, current_password, new_password);
				}else{
					Toast.makeText(getApplicationContext(), "2次密码输入不一致", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
