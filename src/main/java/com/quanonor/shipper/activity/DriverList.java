/*
 * Lists the drivers who have grabbed one order, whose id arrives in the "orderId" extra, and lets
 * the shipper call one or pick one. onCreate requests the drivers for that order. onSuccess
 * filters the response through ecf, parses it with gson into lists and refreshes MyAdapter, which
 * builds each row from the lists entry at that position. Each row's two buttons get listeners
 * bound to that row's driver: one dials the driver's mobile after a confirm dialog, the other
 * posts chooseDriver, then closes this screen and hands over to the home screen. Tapping a row
 * opens DriverInfo with the same driver and order id.
 */
package com.quanonor.shipper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.Drivers;
import com.quanonor.shipper.http.HttpApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverList extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Read once in onCreate and reused for the driver request, chooseDriver and the DriverInfo
	 * extra, so all three act on the same order.
	 */
	private String orderId;
	private ListView lv_;
	private MyAdapter myAdapter;
	/**
	 * Shared by the adapter, onSuccess and onItemClick; a list position indexes straight into it,
	 * so it is replaced in place rather than reassigned.
	 */
	private List<Drivers> lists = new ArrayList<Drivers>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dirver_list);
		orderId = getIntent().getStringExtra("orderId");
		setViewOnClick(R.id.rela_back, new BaseActivity.FinishOnClick());
		HttpApi.getGrabDriver(this, orderId);
		lv_ = (ListView) findViewById(R.id.lv_);
		myAdapter = new MyAdapter();
		lv_.setAdapter(myAdapter);
		lv_.setOnItemClickListener(this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// An empty string from the filter means there is nothing to show, and the current rows are
		// kept.
		String json = ecf.startFilter(new String(response),
				getApplicationContext());
		if (!"".equals(json)) {
			Type listType = new TypeToken<List<Drivers>>() {
			}.getType();
			List<Drivers> fromJson = gson.fromJson(json, listType);
			// A null or empty parse also keeps the old rows instead of clearing them; otherwise
			// clear plus addAll swaps the contents in place so the adapter, which reads lists
			// directly, sees them after notifyDataSetChanged.
			if (fromJson != null && fromJson.size() > 0) {
				lists.clear();
				lists.addAll(fromJson);
				myAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onClick(View v) {// 点击事件
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row's
			// click listeners are built for the driver at this position.
			View view = View.inflate(getApplicationContext(),
					R.layout.item_driver_list, null);
			final Drivers driver = lists.get(position);
			TextView tv_driver_name = (TextView) view
					.findViewById(R.id.tv_driver_name);// 司机名字
			TextView tv_chp = (TextView) view.findViewById(R.id.tv_chp);// 车牌号
			ImageView iv_ = (ImageView) view.findViewById(R.id.iv_);// 车辆照片
			TextView tv_car_type = (TextView) view
					.findViewById(R.id.tv_car_type);
			TextView tv_car_length = (TextView) view
					.findViewById(R.id.tv_car_length);
			TextView tv_car_weight = (TextView) view
					.findViewById(R.id.tv_car_weight);
			TextView tv_create_time = (TextView) view
					.findViewById(R.id.tv_create_time);
			TextView tv_send_order = (TextView) view
					.findViewById(R.id.tv_send_order);
			TextView tv_call_driver = (TextView) view
					.findViewById(R.id.tv_call_driver);
			tv_driver_name.setText(driver.getName());
			tv_send_order.setOnClickListener(getSendOrderClick(driver));
			tv_call_driver.setOnClickListener(getCallDriverOnClick(driver));
			// Only JSONException from the photo JSON is caught; text set before such a failure
			// stays on the row, and the row is still returned.
			try {
				final Drivers.Truck truck = driver.getTruck();
				tv_chp.setText(truck.getPlateNum());
				String type = truck.getType();
				// The server value may be a real null or the text "null", and both show the
				// unknown text; otherwise it is a 1-based code, so type "3" reads
				// Sipping.car_types[2].
				if (type != null && !"null".equals(type)) {
					tv_car_type.setText("车辆信息:"
							+ Sipping.car_types[Integer.parseInt(truck.getType()) - 1]);
				} else {
					tv_car_type.setText("车辆信息:未知车辆信息");
				}
				String length = truck.getLength();
				// Same 1-based lookup into Sipping.car_lenths: length "1" reads entry 0.
				if (length != null && !"null".equals(length)) {
					tv_car_length.setText(Sipping.car_lenths[Integer.parseInt(truck
							.getLength()) - 1]);
				} else {
					tv_car_length.setText("未知车长");
				}
				tv_create_time.setText(truck.getUpdateTime());
				String weight = truck.getWeightCapacity();
				String volume = truck.getVolumeCapacity();
				// A truck with neither value shows no capacity.
				if ((weight == null || "".equals(weight)) && volume != null && !"".equals(volume)) {
					tv_car_weight.setText((Long.parseLong(volume) / 1000) + "方");
				}
				if ((volume == null || "".equals(volume)) && weight != null && !"".equals(weight)) {
					tv_car_weight.setText((Long.parseLong(weight) / 1000) + "吨");
				}
				// Values are divided by 1000 with integer division before the unit is added:
				// weight "12500" with volume "30000" shows "12吨/30方", and weight "12500" alone
				// shows "12吨".
				if (weight != null && !"".equals(weight) && volume != null && !"".equals(volume)) {
					tv_car_weight.setText(
							(Long.parseLong(weight) / 1000) + "吨/"
									+ Long.parseLong(volume) / 1000 + "方");
				}
				// Photo2 holds a JSON object whose "C480X320" key is a path appended to the image
				// host; a truck without it shows no photo.
				if (truck.getPhoto2() != null) {
					JSONObject carPic = new JSONObject(truck.getPhoto2());
					ImageLoader imgloader = ImageLoader.getInstance();
					imgloader.displayImage(
							"http://img.example/"
									+ carPic.getString("C480X320"), iv_);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		private View.OnClickListener getCallDriverOnClick(final Drivers driver) {
			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The mobile number is shown as the dialog message; confirming fires
					// ACTION_CALL, which places the call directly instead of opening the dialer,
					// and then dismisses the dialog.
					DialogUtils.showButtonSelectDialog(DriverList.this, "呼叫",
							driver.getUser().getMobile(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 拨打电话
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri.parse("tel:"
													+ driver.getUser()
															.getMobile()));
									startActivity(intent);
									dialog.dismiss();
								}

							}, "呼叫");
				}
			};
			return onClickListener;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转至司机详情界面
		Intent intent = new Intent(this, DriverInfo.class);
		// The tapped driver object and the order id go to DriverInfo as extras, so the detail
		// screen works on the same order.
		Drivers driver = lists.get(position);
		intent.putExtra("driver", driver);
		intent.putExtra("orderId", orderId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private View.OnClickListener getSendOrderClick(final Drivers driver) {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showButtonSelectDialog(DriverList.this, "确认司机",
						"确认选择当前司机吗?",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 指定司机
								HttpApi.chooseDriver(new IHttpCallBack() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBytes) {
										String resStr = ecf.startFilter(
												new String(responseBytes),
												getApplicationContext());
										// A non-empty filtered response counts as success: the
										// unconfirmed-order screen is finished if ActivityManager
										// still holds it, the home screen starts the carrying
										// order, and this screen finishes last.
										if (!"".equals(resStr)) {
											Toast.makeText(
													getApplicationContext(),
													"选中司机成功", Toast.LENGTH_SHORT)
													.show();
											HomeActivity homeactivity = (HomeActivity) ActivityManager
													.getActivityForName("HomeActivity");
											UnconfirmedOrderInfo unactivity = (UnconfirmedOrderInfo) ActivityManager
													.getActivityForName("UnconfirmedOrderInfo");
											if (unactivity != null) {
												unactivity.finish();
											}
											// 开启当前订单
											homeactivity.startCrringOrder();
											DriverList.this.finish();
										}
									}

									// A failed request leaves the screen unchanged and shows the
									// network error.
									@Override
									public void onFailure(int statusCode,
											Header[] headers, byte[] responseBytes,
											Throwable throwable) {
										DriverList.super.onFailure(statusCode, headers, responseBytes, throwable);
									}
								}, driver.getUserId(), orderId);

							}
						});
			}
		};
		return onClickListener;
	}

}
