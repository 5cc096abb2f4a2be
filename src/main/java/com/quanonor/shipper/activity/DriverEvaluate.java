/*
 * Lets a shipper rate a driver on four five-star rows (js, jj, fw, sd) and submit the ratings for
 * the driverId and orderId passed in the starting Intent. Each star tap redraws its row and stores
 * the star count in the matching rating field. The send button checks that all four fields are
 * non-zero and that driverId is non-empty, then calls HttpApi.evaluate with this activity as the
 * callback. A response that passes ecf.startFilter shows a thank-you toast, sends HomeActivity to
 * order history, and closes the HistoryOrderInfoWaitEvaluate screen and this one.
 */
package com.quanonor.shipper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.http.HttpApi;

import org.apache.http.Header;

public class DriverEvaluate extends BaseActivity {
	/**
	 * Both ids come from Intent extras in onCreate. orderId is sent as it is, while driverId is
	 * checked for null or empty before any request is made.
	 */
	private String driverId;
	private String orderId;
	/**
	 * Star counts for the four rows. Each stays 0 until its row is tapped and is then 1 to 5, so 0
	 * means unrated and btn_send refuses to submit while any field is still 0.
	 */
	private int jsRating = 0;
	private int jjRating = 0;
	private int fwRating = 0;
	private int sdRating = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_evaluate);
		driverId = getIntent().getStringExtra("driverId");
		orderId = getIntent().getStringExtra("orderId");
		// rela_back closes the screen through FinishOnClick. The send button and all twenty star
		// views share this activity's onClick, which tells them apart by view id.
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		setViewOnClick(R.id.btn_send, this);
		setViewOnClick(R.id.iv_js_1, this);
		setViewOnClick(R.id.iv_js_2, this);
		setViewOnClick(R.id.iv_js_3, this);
		setViewOnClick(R.id.iv_js_4, this);
		setViewOnClick(R.id.iv_js_5, this);
		setViewOnClick(R.id.iv_jj_1, this);
		setViewOnClick(R.id.iv_jj_2, this);
		setViewOnClick(R.id.iv_jj_3, this);
		setViewOnClick(R.id.iv_jj_4, this);
		setViewOnClick(R.id.iv_jj_5, this);
		setViewOnClick(R.id.iv_fw_1, this);
		setViewOnClick(R.id.iv_fw_2, this);
		setViewOnClick(R.id.iv_fw_3, this);
		setViewOnClick(R.id.iv_fw_4, this);
		setViewOnClick(R.id.iv_fw_5, this);
		setViewOnClick(R.id.iv_sd_1, this);
		setViewOnClick(R.id.iv_sd_2, this);
		setViewOnClick(R.id.iv_sd_3, this);
		setViewOnClick(R.id.iv_sd_4, this);
		setViewOnClick(R.id.iv_sd_5, this);
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		// The response bytes become a String using the platform default charset and go through
		// ecf.startFilter. Only a non-empty result counts as success; on an empty result the
		// screen stays open and nothing else happens.
		String json = ecf.startFilter(new String(bytes), getApplicationContext());
		if (!"".equals(json)) {
			Toast.makeText(getApplicationContext(), "评价司机成功,感谢使用!", Toast.LENGTH_SHORT).show();
			// Order matters here: HomeActivity is told to show order history before the
			// waiting-for-evaluation screen and this screen are finished, so the user lands on the
			// history list. Both screens are looked up by name in ActivityManager.
			HomeActivity homeActivity = (HomeActivity)ActivityManager.getActivityForName("HomeActivity");
			homeActivity.startHistoryOrder();

			Activity waitEvaluate = ActivityManager.getActivityForName("HistoryOrderInfoWaitEvaluate");
			waitEvaluate.finish();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each star case repaints all five views of its row, not just the tapped one, so lowering
		// a rating clears the higher stars. For example, tapping iv_js_2 after iv_js_4 shows stars
		// 1–2 as icon_sx and 3–5 as icon_kx, and changes jsRating from 4 to 2.
		switch (v.getId()) {
			case R.id.iv_js_1:
				setViewImage(R.id.iv_js_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_2, R.drawable.icon_kx);
				setViewImage(R.id.iv_js_3, R.drawable.icon_kx);
				setViewImage(R.id.iv_js_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_js_5, R.drawable.icon_kx);

				// The stored value equals the position of the tapped star, which is also the
				// number of icon_sx images now shown in the row.
				jsRating = 1;
			break;
			case R.id.iv_js_2:
				setViewImage(R.id.iv_js_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_3, R.drawable.icon_kx);
				setViewImage(R.id.iv_js_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_js_5, R.drawable.icon_kx);

				jsRating = 2;
			break;
			case R.id.iv_js_3:
				setViewImage(R.id.iv_js_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_js_5, R.drawable.icon_kx);

				jsRating = 3;
			break;
			case R.id.iv_js_4:
				setViewImage(R.id.iv_js_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_4, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_5, R.drawable.icon_kx);

				jsRating = 4;
			break;
			case R.id.iv_js_5:
				setViewImage(R.id.iv_js_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_4, R.drawable.icon_sx);
				setViewImage(R.id.iv_js_5, R.drawable.icon_sx);

				jsRating = 5;
			break;
			// The jj, fw and sd rows below follow the same pattern as js, and each case writes
			// only its own row's rating field.
			case R.id.iv_jj_1:
				setViewImage(R.id.iv_jj_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_2, R.drawable.icon_kx);
				setViewImage(R.id.iv_jj_3, R.drawable.icon_kx);
				setViewImage(R.id.iv_jj_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_jj_5, R.drawable.icon_kx);

				jjRating = 1;
			break;
			case R.id.iv_jj_2:
				setViewImage(R.id.iv_jj_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_3, R.drawable.icon_kx);
				setViewImage(R.id.iv_jj_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_jj_5, R.drawable.icon_kx);

				jjRating = 2;
			break;
			case R.id.iv_jj_3:
				setViewImage(R.id.iv_jj_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_jj_5, R.drawable.icon_kx);

				jjRating = 3;
			break;
			case R.id.iv_jj_4:
				setViewImage(R.id.iv_jj_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_4, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_5, R.drawable.icon_kx);

				jjRating = 4;
			break;
			case R.id.iv_jj_5:
				setViewImage(R.id.iv_jj_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_4, R.drawable.icon_sx);
				setViewImage(R.id.iv_jj_5, R.drawable.icon_sx);

				jjRating = 5;
			break;



			case R.id.iv_fw_1:
				setViewImage(R.id.iv_fw_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_2, R.drawable.icon_kx);
				setViewImage(R.id.iv_fw_3, R.drawable.icon_kx);
				setViewImage(R.id.iv_fw_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_fw_5, R.drawable.icon_kx);

				fwRating = 1;
			break;
			case R.id.iv_fw_2:
				setViewImage(R.id.iv_fw_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_3, R.drawable.icon_kx);
				setViewImage(R.id.iv_fw_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_fw_5, R.drawable.icon_kx);

				fwRating = 2;
			break;
			case R.id.iv_fw_3:
				setViewImage(R.id.iv_fw_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_fw_5, R.drawable.icon_kx);

				fwRating = 3;
			break;
			case R.id.iv_fw_4:
				setViewImage(R.id.iv_fw_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_4, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_5, R.drawable.icon_kx);

				fwRating = 4;
			break;
			case R.id.iv_fw_5:
				setViewImage(R.id.iv_fw_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_4, R.drawable.icon_sx);
				setViewImage(R.id.iv_fw_5, R.drawable.icon_sx);

				fwRating = 5;
			break;



			case R.id.iv_sd_1:
				setViewImage(R.id.iv_sd_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_2, R.drawable.icon_kx);
				setViewImage(R.id.iv_sd_3, R.drawable.icon_kx);
				setViewImage(R.id.iv_sd_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_sd_5, R.drawable.icon_kx);

				sdRating = 1;
			break;
			case R.id.iv_sd_2:
				setViewImage(R.id.iv_sd_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_3, R.drawable.icon_kx);
				setViewImage(R.id.iv_sd_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_sd_5, R.drawable.icon_kx);

				sdRating = 2;
			break;
			case R.id.iv_sd_3:
				setViewImage(R.id.iv_sd_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_4, R.drawable.icon_kx);
				setViewImage(R.id.iv_sd_5, R.drawable.icon_kx);

				sdRating = 3;
			break;
			case R.id.iv_sd_4:
				setViewImage(R.id.iv_sd_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_4, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_5, R.drawable.icon_kx);

				sdRating = 4;
			break;
			case R.id.iv_sd_5:
				setViewImage(R.id.iv_sd_1, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_2, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_3, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_4, R.drawable.icon_sx);
				setViewImage(R.id.iv_sd_5, R.drawable.icon_sx);

				sdRating = 5;
			break;
			// Validation runs in two steps. First, all four ratings must be set; otherwise a toast
			// asks the user to rate every item. Then driverId must be non-empty; otherwise a toast
			// says the driver id is missing. Only when both checks pass is the request built.
			case R.id.btn_send:
				if (jsRating != 0 && jjRating != 0 && fwRating != 0 && sdRating != 0) {
					if (driverId != null && !"".equals(driverId)) {
						// This activity is passed as the callback, so its onSuccess handles the
						// reply. The last argument is always an empty string here.
						HttpApi.evaluate(this,driverId,orderId,jsRating,jjRating,fwRating,sdRating,"");
					} else {
						Toast.makeText(getApplicationContext(), "车主id不存在", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请评价完每一项", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

}
