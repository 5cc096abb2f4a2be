/*
 * Shows one driver's profile and truck, taken from the serialized Drivers object and the orderId
 * in the starting Intent, and lets the shipper call the driver or choose them for the order.
 * onCreate fills the text views and loads the avatar, licence and truck thumbnails with
 * ImageLoader. It also keeps the larger image paths in driverCardPath and carPhotoPath, which
 * onClick opens in BigPic. Choosing the driver asks for confirmation and calls
 * HttpApi.chooseDriver. A filtered non-empty reply calls startCrringOrder on HomeActivity and
 * finishes UnconfirmedOrderInfo, DriverList and this screen.
 */
package com.quanonor.shipper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.Drivers;
import com.quanonor.shipper.http.HttpApi;

import org.apache.http.Header;
import org.json.JSONObject;

public class DriverInfo extends BaseActivity {
	private String orderId;
	private String driverCardPath = "";//司机证件大图路径 点击后在BigPic中显示
	private String carPhotoPath = "";//汽车大图路径 点击后在BigPic中显示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_info);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		setViewOnClick(R.id.iv_driver_card, this);
		setViewOnClick(R.id.iv_car_pic, this);

		ImageView iv_driver_pic = (ImageView) findViewById(R.id.iv_driver_pic);
		ImageView iv_driver_card = (ImageView) findViewById(R.id.iv_driver_card);
		ImageView iv_car_pic = (ImageView) findViewById(R.id.iv_car_pic);

		// The "driver" extra and its truck are dereferenced right away, so the caller must supply
		// both.
		Drivers driver = (Drivers) getIntent().getSerializableExtra("driver");
		Drivers.Truck truck = driver.getTruck();
		orderId= getIntent().getStringExtra("orderId");
		setViewText(R.id.tv_driver_name, driver.getName());
		setViewText(R.id.tv_car_num, truck.getPlateNum());
		setViewText(R.id.tv_create_time, truck.getUpdateTime());

		// Type and length are stored as 1-based numeric codes in strings; parsing and subtracting
		// 1 gives the index into Sipping's arrays. For example, type "3" shows car_types[2]. Each
		// code must be a number from 1 to the length of its array.
		setViewText(R.id.tv_car_type, "车型:" + Sipping.car_types[Integer.parseInt(truck.getType()) - 1]);
		setViewText(R.id.tv_car_length, "车长:" + Sipping.car_lenths[Integer.parseInt(truck.getLength()) - 1]);
		// Both capacities are parsed as long and divided by 1000 with integer division. For
		// example, weight "12500" shows as 12吨 and volume "800" as 0方. At most one of the three
		// branches applies; a truck with neither value shows no capacity.
		String weight = truck.getWeightCapacity();
		String volume = truck.getVolumeCapacity();
		if ((weight == null || "".equals(weight)) && volume != null && !"".equals(volume)) {
			setViewText(R.id.tv_car_weight, "载重/容积:" + Long.parseLong(volume) / 1000 + "方");

		}
		if ((volume == null || "".equals(volume)) && weight != null && !"".equals(weight)) {
			setViewText(R.id.tv_car_weight, "载重/容积:" + Long.parseLong(weight) / 1000 + "吨");
		}
		if (weight != null && !"".equals(weight) && volume != null && !"".equals(volume)) {
			setViewText(R.id.tv_car_weight, "载重/容积:" + Long.parseLong(weight) / 1000 + "吨/" + Long.parseLong(volume) / 1000 + "方");
		}

		setViewOnClick(R.id.tv_call_driver, getCallDriverOnClick(driver));
		setViewOnClick(R.id.tv_send_order, getSendOrderClick(driver));
		// Each image is loaded in its own try block, so bad JSON or a missing key in one field
		// skips only that image. The other images and the rest of onCreate still run. Only the
		// avatar failure prints a stack trace; the other two failures are silent.
		try {
			// The avatar, licence and truck photo fields each hold a JSON object whose keys name
			// image sizes. The smaller key is displayed here, and for the licence and truck photo
			// the larger key is kept for BigPic.
			String avatar = driver.getUser().getAvatar();
			if (avatar != null) {
				JSONObject driverPic = new JSONObject(avatar);
				ImageLoader.getInstance().displayImage("http://img-dev-serv.example/" + driverPic.getString("O1020X1020"), iv_driver_pic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			String drivingLic = driver.getDrivingLic();
			if(drivingLic!=null) {
				JSONObject driverCard = new JSONObject(drivingLic);
				// The full-size path is read before the thumbnail key. If C480X328 is missing, the
				// path is still kept and a tap still opens BigPic; if O1020X696 is missing, the
				// path stays "".
				driverCardPath=driverCard.getString("O1020X696");
				ImageLoader.getInstance().displayImage("http://img-dev-serv.example/" + driverCard.getString("C480X328"), iv_driver_card);
			}
		}catch (Exception e){
		}
		try{
			String photo2 = truck.getPhoto2();
			if(photo2!=null){
				JSONObject carPic = new JSONObject(photo2);
				carPhotoPath=carPic.getString("O1020X680");
				ImageLoader.getInstance().displayImage("http://img-dev-serv.example/" + carPic.getString("C480X320"),iv_car_pic);
			}
		}catch (Exception e){

		}
	}

	/**
	 * Left empty because no method in this class passes the activity itself as a request callback.
	 * chooseDriver uses its own inline callback.
	 */
	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()){
			case R.id.iv_driver_card:
				// An empty path means no full-size image was read in onCreate, so the tap does
				// nothing.
				if(!"".equals(driverCardPath)) {
					intent = new Intent(this, BigPic.class);
					intent.putExtra("url", "http://img-dev-serv.example/" + driverCardPath);
					startActivity(intent);
				}
			break;
			case R.id.iv_car_pic:
				if(!"".equals(carPhotoPath)) {
					Intent carIntent = new Intent(this, BigPic.class);
					carIntent.putExtra("url", "http://img-dev-serv.example/" + carPhotoPath);
					startActivity(carIntent);
				}
			break;

		}
	}

	private View.OnClickListener getSendOrderClick(final Drivers driver) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent only from the dialog's confirm callback. It uses the
				// driver's user id and this screen's orderId.
				DialogUtils.showButtonSelectDialog(DriverInfo.this, "确认司机", "确认选择当前司机吗?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HttpApi.chooseDriver(new IHttpCallBack() {
							@Override
							public void onSuccess(int i, Header[] headers, byte[] bytes) {
								String json = ecf.startFilter(new String(bytes), getApplicationContext());
								if (!"".equals(json)) {
									Toast.makeText(getApplicationContext(), "选中司机成功", Toast.LENGTH_SHORT).show();
									HomeActivity homeactivity = (HomeActivity) ActivityManager.getActivityForName("HomeActivity");
									homeactivity.startCrringOrder();

									// Only UnconfirmedOrderInfo is null-checked before it is
									// finished. HomeActivity and DriverList are used directly.
									UnconfirmedOrderInfo unactivity = (UnconfirmedOrderInfo) ActivityManager.getActivityForName("UnconfirmedOrderInfo");
									if(unactivity!=null){
										unactivity.finish();
									}
									DriverList activity = (DriverList) ActivityManager.getActivityForName("DriverList");
									activity.finish();
									finish();
								}
							}

							// A failed request leaves the screen unchanged and shows the network error.
							@Override
							public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
								DriverInfo.super.onFailure(i, headers, bytes, throwable);
							}
						}, driver.getUserId(), orderId);

					}
				});

			}
		};
		return onClickListener;
	}

	private View.OnClickListener getCallDriverOnClick(final Drivers driver) {
		View.OnClickListener layoutListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog shows the driver's mobile number as its message. Confirming starts an
				// ACTION_CALL intent for that number, which places the call directly and requires
				// the CALL_PHONE permission, and then dismisses the dialog.
				DialogUtils.showButtonSelectDialog(DriverInfo.this, "呼叫", driver.getUser().getMobile(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ driver.getUser().getMobile()));
						startActivity(intent);
						dialog.dismiss();
					}
				}, "呼叫");
			}
		};
		return layoutListener;
	}
}
