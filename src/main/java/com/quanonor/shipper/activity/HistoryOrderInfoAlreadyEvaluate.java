/*
 * Shows a finished order that already has a rating, taken from the "orderData" and "evaluation"
 * extras, together with its status timeline. onCreate fills the text fields from OrderData,
 * turning codes and values scaled by 1000 into labels, shows the goods thumbnail, and asks
 * getByOrderId for the order's status history. onSuccess parses that history with gson into lists,
 * reverses it and refreshes MyAdapter, which draws each entry as one timeline row. onClick handles
 * the call-driver button, which dials the driver after a confirm dialog, and the thumbnail, which
 * opens BigPic on the full-size image.
 */
package com.quanonor.shipper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.EvaluationBean;
import com.quanonor.shipper.domain.OrderData;
import com.quanonor.shipper.domain.OrderStatus;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.ScrollUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderInfoAlreadyEvaluate extends BaseActivity {
	private List<OrderStatus> lists = new ArrayList<OrderStatus>();
	private OrderData orderData;
	private ListView lv_;
	private String goodsPhoto;
	private MyAdapter adapter;
	private ScrollView scroll;
	/**
	 * Both paths are read in onCreate from the goods photo JSON; only originalPath is used again,
	 * by onClick.
	 */
	private String originalPath;// 图片的原图
	private String thumbnailPath;// 图片的缩略图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_history_order_info_already_evaluate);
		setViewOnClick(R.id.rela_back, new BaseActivity.FinishOnClick());// 点击事件
		scroll = (ScrollView) findViewById(R.id.scroll);
		orderData = (OrderData) getIntent().getSerializableExtra("orderData");
		ImageView iv_icon_goods = (ImageView) findViewById(R.id.iv_icon_goods);
		goodsPhoto = orderData.getGoodsPhoto();
		// The thumbnail is shown at once and gets its click listener only when a photo exists, so
		// the iv_icon_goods case in onClick is reached only then.
		try {
			if (goodsPhoto != null) {
				originalPath = new JSONObject(goodsPhoto)
						.getString("O1020X1020");
				thumbnailPath = new JSONObject(goodsPhoto)
						.getString("C480X480");
				ImageLoader.getInstance().displayImage(
						"http://img.example//" + thumbnailPath,
						iv_icon_goods);
				iv_icon_goods.setOnClickListener(this);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 获取评论内容
		EvaluationBean b = (EvaluationBean) getIntent().getSerializableExtra(
				"evaluation");
		if (b != null) {
			String starLevelAvg = b.getStarLevelAvg();
			double average = Double.parseDouble(starLevelAvg);
			// The average is split into three bands: below 2 is bad, above 3 is good, and 2 to 3
			// inclusive is medium, so 3.0 shows medium while 3.5 shows good.
			if (average < 2) {
				setViewText(R.id.tv_evaluate, "差评");
			} else if (average > 3) {
				setViewText(R.id.tv_evaluate, "好评");
			} else {
				setViewText(R.id.tv_evaluate, "中评");
			}
		}
		// 设置起始时间
		String startDate = orderData.getStartDate();
		// Every ":00" is removed from the start time, so "12:30:00" becomes "12:30" and "08:00:00"
		// becomes "08".
		startDate = startDate.replaceAll(":00", "");
		String arriveDate = orderData.getArriveDate();
		// Keeps the first ten characters, which is the date part when the value starts with a
		// yyyy-MM-dd date.
		arriveDate = arriveDate.substring(0, 10);
		setViewText(R.id.tv_start_time, startDate + " 发货");
		setViewText(R.id.tv_end_time, arriveDate + " 到货");
		String weight = orderData.getWeight();
		String volum = orderData.getVolum();
		// Three cases pick the size text: volume alone marks the goods as light, weight alone or
		// both marks them as heavy; values are divided by 1000, so "3500" shows 3.
		if (weight == null) {
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getVolum())/1000 + "方");
			setViewText(R.id.tv_goods_v_type, "泡货");
		}
		if (volum == null) {
			setViewText(R.id.tv_size_kg,
					(Long.parseLong(orderData.getWeight()) / 1000) + "吨");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		if (weight != null && volum != null) {
			setViewText(
					R.id.tv_size_kg,
					(Long.parseLong(orderData.getWeight()) / 1000) + "吨/"
							+ Long.parseLong(orderData.getVolum()) / 1000
							+ "方");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		// 车长
		String length = orderData.getLength();
		String car_length = null;
		if (length != null && !"".equals(length)) {
			// Length is a 1-based code into Sipping.car_lenths; null or empty means any length.
			car_length = Sipping.car_lenths[Integer.parseInt(length) - 1];
		} else {
			car_length = "车长不限";
		}
		setViewText(R.id.tv_car_length, car_length);
		setViewText(R.id.tv_zhengche, orderData.getChartered()
				.equals("true") ? "整车" : "零担");
		setViewText(R.id.tv_start_city, orderData.getStartCityName());
		setViewText(R.id.tv_start_address, orderData.getStartAddress());
		setViewText(R.id.tv_end_city, orderData.getTargetCityName());
		setViewText(R.id.tv_end_address, orderData.getTargetAddress());
		setViewText(R.id.tv_phone, orderData.getReceiverPhone());
		setViewText(R.id.tv_goods_type, orderData.getGoodsTypeName());
		setViewText(R.id.tv_car_type, orderData.getTruckTypeName());
		setViewText(R.id.tv_zhengche, orderData.getChartered().equals("true") ? "整车"
				: "零担");
		setViewText(R.id.tv_remark, orderData.getComments());
		// The amount is also stored scaled by 1000 and shown after integer division, so "250000"
		// shows 250.
		setViewText(R.id.tv_money, (Long.parseLong(orderData.getMoney()) / 1000)
				+ "");
		setViewText(R.id.tv_fapiao,
				"true".equals(orderData.getNeedInvoice()) ? "是" : "否");
		setViewText(R.id.tv_create_time, orderData.getCreateTime());
		setViewText(R.id.tv_driver_name, orderData.getDriverName());
		lv_ = (ListView) findViewById(R.id.lv_);
		adapter = new MyAdapter();
		lv_.setAdapter(adapter);
		// 自适应listview的高度
		ScrollUtils.setListViewHeightBasedOnChildren(lv_);
		setViewOnClick(R.id.tv_call_dirver, this);
		HttpApi.getByOrderId(this, orderData.getId());
		scroll.smoothScrollTo(0, 20);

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
			View view = View.inflate(getApplicationContext(),
					R.layout.item_under_way_order_info_pickuping, null);
			ImageView iv_point = (ImageView) view.findViewById(R.id.iv_point);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);// 时间
			TextView tv_info = (TextView) view.findViewById(R.id.tv_info);// 状态
			// The first row hides the connector above it, and the last row hides the one below and
			// gets the red dot; with a single row only the first branch runs.
			if (position == 0) {
				view.findViewById(R.id.v_top).setVisibility(View.INVISIBLE);
			} else if (position == getCount() - 1) {
				view.findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
				iv_point.setImageResource(R.drawable.icon_red_nei);
			}
			OrderStatus orderStatus = lists.get(position);
			String createTime = orderStatus.getCreateTime();
			// Characters 0 to 9 are taken as the date and the rest as the time, so createTime must
			// be at least ten characters long.
			String dateStr = createTime.substring(0, 10);
			String timeStr = createTime.substring(10, createTime.length());
			tv_time.setText(timeStr);
			String statusStr = "";
			if ("1".equals(orderStatus.getStatus())) {
				statusStr = "发布订单";
			} else if ("2".equals(orderStatus.getStatus())) {
				statusStr = "确认司机";
			} else if ("3".equals(orderStatus.getStatus())) {
				statusStr = "发货";
			} else if ("5".equals(orderStatus.getStatus())) {
				statusStr = "签收";
			} else if ("6".equals(orderStatus.getStatus())) {
				statusStr = "关闭订单";
			}
			// Status "4" is worded as the driver's delivery; any other code, including an unknown
			// one that leaves statusStr empty, is worded as the shipper's action on that date.
			if ("4".equals(orderStatus.getStatus())) {
				tv_info.setText("司机于" + dateStr + "将货物送达");
			} else {
				tv_info.setText("您已于" + dateStr + statusStr);
			}
			return view;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String json = ecf.startFilter(new String(response),
				getApplicationContext());
		if (!"".equals(json)) {
			Type listType = new TypeToken<List<OrderStatus>>() {
			}.getType();
			List<OrderStatus> orderStatuses = gson.fromJson(json, listType);
			if (orderStatuses != null && orderStatuses.size() > 0) {
				lists.clear();
				lists.addAll(orderStatuses);
				// Reversed, so position 0 shows the last entry of the server's list.
				Collections.reverse(lists);
				adapter.notifyDataSetChanged();
				ScrollUtils.setListViewHeightBasedOnChildren(lv_);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void onClick(View v) {// 点击事件
		switch (v.getId()) {
		case R.id.tv_call_dirver:
			DialogUtils.showButtonSelectDialog(this, "呼叫",
					orderData.getDriverMobile(),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 拨打电话
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ orderData.getDriverMobile()));
							startActivity(intent);
							dialog.dismiss();
						}
					}, "呼叫");
			break;
		case R.id.iv_icon_goods:
			// The big picture uses originalPath, which was read from the same photo JSON as the
			// thumbnail.
			if (orderData.getGoodsPhoto() != null) {
				Intent intent = new Intent(this, BigPic.class);
				intent.putExtra("url", "http://img.example//"
						+ originalPath);
				this.startActivity(intent);
			}
			break;
		}
	}
}
