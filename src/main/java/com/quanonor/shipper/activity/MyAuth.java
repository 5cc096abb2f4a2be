/*
 * Shows the shipper's certification status and routes to the matching screen. Each time the
 * activity comes to the foreground, onResume requests the status. onSuccess filters the reply,
 * stores the two licence image paths via savePicSavePath, parses an AuthStatus and styles three
 * text views for status codes "0" to "3". onClick then reads the same authStatus, auth and path
 * fields, so it only acts after a reply has set them.
 */
package com.quanonor.shipper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.domain.AuthStatus;
import com.quanonor.shipper.http.HttpApi;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAuth extends BaseActivity {

	private TextView tv_auth_status;
	private TextView tv_auth;
	private TextView tv_message;
	/**
	 * Raw status code from the last reply. It stays null until the first successful response, and
	 * while it is null a tap on the auth row matches no branch and does nothing.
	 */
	private String authStatus;
	private AuthStatus auth;
	private String busiLicPath;
	private String certLicPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_auth);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		setViewOnClick(R.id.rela_auth, this);
		tv_auth_status = (TextView) findViewById(R.id.tv_auth_status);
		tv_auth = (TextView) findViewById(R.id.tv_auth);
		tv_message = (TextView) findViewById(R.id.tv_message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate refreshes the status whenever the user comes
		// back to this screen, for example after submitting from AuthEdit.
		HttpApi.getByUserId(this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = ecf
				.startFilter(new String(responseBody), getApplicationContext());
		// An empty string from the filter means the reply was rejected, so the views keep their
		// previous state.
		if (!"".equals(result)) {
			// 保存获得到的图片路径
			savePicSavePath(result);
			auth = gson.fromJson(result, AuthStatus.class);
			if (auth != null) {
				authStatus = auth.getAuthStatus();
				// Codes map to not submitted, under review, failed and passed, and any other code
				// leaves the views unchanged. Only the failed case shows the server's reason text,
				// and only the passed case shows the update time.
				if ("0".equals(authStatus)) {
					tv_auth_status.setText("未提交");
					tv_auth_status.setTextColor(Color.parseColor("#ff3434"));
					tv_auth.setText("补全信息");
					tv_auth.setBackgroundResource(R.drawable.btn_orange);
					tv_auth.setTextColor(Color.parseColor("#ff8000"));
					tv_message.setText("您还未提交审核认证信息,请提交审核");
					tv_message.setTextColor(Color.parseColor("#909090"));
				} else if ("1".equals(authStatus)) {
					tv_auth_status.setText("审核中");
					tv_auth_status.setTextColor(Color.parseColor("#ff8000"));
					tv_auth.setText("查看信息");
					tv_auth.setBackgroundResource(R.drawable.btn_red);
					tv_auth.setTextColor(Color.parseColor("#ff3434"));
					tv_message.setText("正在审核,预计1-3个工作日");
					tv_message.setTextColor(Color.parseColor("#909090"));
				} else if ("2".equals(authStatus)) {
					tv_auth_status.setText("认证失败");
					tv_auth_status.setTextColor(Color.parseColor("#ff3434"));
					tv_auth.setText("补全信息");
					tv_auth.setBackgroundResource(R.drawable.btn_orange);
					tv_auth.setTextColor(Color.parseColor("#ff8000"));
					tv_message.setText(auth.getAuthReason());
					tv_message.setTextColor(Color.parseColor("#ff3434"));
				} else if ("3".equals(authStatus)) {
					tv_auth_status.setText("认证通过");
					tv_auth_status.setTextColor(Color.parseColor("#ff8000"));
					tv_auth.setText("查看信息");
					tv_auth.setBackgroundResource(R.drawable.btn_red);
					tv_auth.setTextColor(Color.parseColor("#ff3434"));
					tv_message
							.setText("您已于" + auth.getUpdateTime() + "认证通过");
					tv_message.setTextColor(Color.parseColor("#928d8a"));
				}
			}

		}

	}

	private void savePicSavePath(String data) {
		try {
			// busiLic and certLic are JSON strings that hold objects keyed by image size. certLic
			// is read before either path is assigned, so a missing certLic leaves both paths at
			// their earlier values. A missing size key inside certLic still updates busiLicPath.
			String busiLic = new JSONObject(data).getString("busiLic");
			String certLic = new JSONObject(data).getString("certLic");
			// 营业执照图片路径
			busiLicPath = new JSONObject(busiLic).getString("O1020X1020");
			// 道路运输证图片路径
			certLicPath = new JSONObject(certLic).getString("O1020X696");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_auth:
			// Not submitted opens the editor with no prior data. Failed ("2") opens it with the
			// name and paths so they can be corrected. Under review and passed open the read-only
			// viewer.
			if ("0".equals(authStatus)) {
				Intent intent = new Intent(getApplicationContext(),
						AuthEdit.class);
				intent.putExtra("authStatus", "0");
				startActivity(intent);
			} else if ("1".equals(authStatus) || "3".equals(authStatus)) {
				Intent intent = new Intent(getApplicationContext(),
						AuthEditWatch.class);
				intent.putExtra("name", auth.getName());
				intent.putExtra("busiLicPath", busiLicPath);
				intent.putExtra("certLicPath", certLicPath);
				startActivity(intent);
			} else if ("2".equals(authStatus)) {
				Intent intent = new Intent(getApplicationContext(),
						AuthEdit.class);
				intent.putExtra("authStatus", "2");
				intent.putExtra("name", auth.getName());
				intent.putExtra("busiLicPath", busiLicPath);
				intent.putExtra("certLicPath", certLicPath);
				startActivity(intent);
			}
			break;
		}
	}

}
