/*
 * Shows an order that is in transit: the usual order details plus creation time, driver name and a
 * status-history list, with buttons to call the driver or view the full goods photo. onCreate
 * fills the fields from the Intent's OrderData, attaches an adapter over the list named lists, and
 * requests the history with this activity as the callback. onSuccess swaps the contents of lists,
 * reverses them, notifies MyAdapter and re-measures the ListView. MyAdapter reads lists directly,
 * so lists is shared state between the callback and the row rendering.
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

/**
 * 运输中转——运输中
 * 
 */
public class UnderWayOrderInfoCarrying extends BaseActivity {
	private OrderData orderData;
	private List<OrderStatus> lists = new ArrayList<OrderStatus>();
	private ListView lv_;
	private MyAdapter adapter;
	private ScrollView scroll;
	private String originalPath, thumbnailPath;
	private ImageView iv_icon_goods;
	/**
	 * No messages are handled. Nothing in this class sends any.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_under_way_order_info_carrying);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		scroll = (ScrollView) findViewById(R.id.scroll);
		orderData = (OrderData) getIntent().getSerializableExtra("orderData");

		// 展示货物照片
		iv_icon_goods = (ImageView) findViewById(R.id.iv_icon_goods);
		// The photo JSON is handled as in the unconfirmed screen: the thumbnail key is shown, and
		// the other path is kept for BigPic.
		String goodsPhoto = orderData.getGoodsPhoto();
		if (null != goodsPhoto) {
			try {
				originalPath = new JSONObject(goodsPhoto).getString("O1020X1020");
				thumbnailPath = new JSONObject(goodsPhoto).getString("C480X480");
				ImageLoader.getInstance().displayImage("http://img-dev-serv.example//" + thumbnailPath, iv_icon_goods);
				iv_icon_goods.setOnClickListener(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Every ":00" is removed from the start date, and the arrival date is cut to its first 10
		// characters.
		String startTime = orderData.getStartDate().replaceAll(":00", "");
		String endTiem = orderData.getArriveDate().substring(0, 10);
		setViewText(R.id.tv_start_time, startTime + " 发货");
		setViewText(R.id.tv_end_time, endTiem + " 到货");
		String weight = orderData.getWeight();
		String volum = orderData.getVolum();
		// Besides the size text, tv_goods_v_type is set: a volume-only order shows "泡货", and any
		// order with a weight shows "重货". Values are truncated by integer division by 1000.
		if (weight == null) {
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getVolum())/1000 + "方");
			setViewText(R.id.tv_goods_v_type, "泡货");
		}
		if (volum == null) {
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getWeight()) / 1000 + "吨");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		if (weight != null && volum != null) {
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getWeight()) / 1000 + "吨/" + Long.parseLong(orderData.getVolum()) / 1000 + "方");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		String length = orderData.getLength();
		String car_length;
		if (length != null && !"".equals(length)) {
			// length is 1-based, so "1" selects car_lenths[0]. A null or empty length shows
			// "车长不限".
			car_length = Sipping.car_lenths[Integer.parseInt(length) - 1];
		} else {
			car_length = "车长不限";
		}

		setViewText(R.id.tv_car_length, car_length);
		setViewText(R.id.tv_zhengche, orderData.getChartered().equals("true")?"整车":"零担");
		setViewText(R.id.tv_start_city, orderData.getStartCityName());
		setViewText(R.id.tv_start_address, orderData.getStartAddress());
		setViewText(R.id.tv_end_city, orderData.getTargetCityName());
		setViewText(R.id.tv_end_address, orderData.getTargetAddress());
		setViewText(R.id.tv_phone, orderData.getReceiverPhone());

		setViewText(R.id.tv_goods_type, orderData.getGoodsTypeName());
		setViewText(R.id.tv_car_type, orderData.getTruckTypeName());
		setViewText(R.id.tv_zhengche, orderData.getChartered().equals("true")?"整车":"零担");
		setViewText(R.id.tv_remark, orderData.getComments());
		// Money is shown in whole units, for example "250000" becomes "250".
		setViewText(R.id.tv_money, Long.parseLong(orderData.getMoney()) / 1000 + "");
		setViewText(R.id.tv_fapiao, "true".equals(orderData.getNeedInvoice()) ? "是" : "否");
		setViewText(R.id.tv_create_time, orderData.getCreateTime());
		setViewText(R.id.tv_driver_name, orderData.getDriverName());
		// 加载订单历史信息
		lv_ = (ListView) findViewById(R.id.lv_);
		// The list is empty at this point, so its height is measured now and measured again once
		// the history arrives.
		adapter = new MyAdapter();
		lv_.setAdapter(adapter);
		ScrollUtils.setListViewHeightBasedOnChildren(lv_);

		setViewOnClick(R.id.tv_call_driver, this);
		// The reply is delivered to this class's onSuccess.
		HttpApi.getByOrderId(this, orderData.getId());
		scroll.smoothScrollTo(0, 20);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String json = ecf.startFilter(new String(arg2), getApplicationContext());
		if (!"".equals(json)) {
			// A TypeToken keeps the generic List<OrderStatus> type for gson.
			Type listType = new TypeToken<List<OrderStatus>>() {
			}.getType();
			List<OrderStatus> orderStatu = gson.fromJson(json, listType);
			// A null or empty result leaves the list that is already shown untouched.
			if (null != orderStatu && orderStatu.size() > 0) {
				lists.clear();
				lists.addAll(orderStatu);
				// 倒序
				Collections.reverse(lists);
				adapter.notifyDataSetChanged();
				ScrollUtils.setListViewHeightBasedOnChildren(lv_);
			}
		}

	}

	/**
	 * getItem returns null and getItemId returns 0, so only getCount and getView matter. A new row
	 * is inflated on every call, and the recycled view is ignored.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view = View.inflate(getApplicationContext(), R.layout.item_under_way_order_info_pickuping, null);
			ImageView iv_point = (ImageView) view.findViewById(R.id.iv_point);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_info = (TextView) view.findViewById(R.id.tv_info);

			// The first row hides its upper connector, and the last row hides its lower one and
			// uses the red point. With a single row, only the position-0 branch runs.
			if (position == 0) {
				view.findViewById(R.id.v_top).setVisibility(View.INVISIBLE);
			} else if (position == getCount() - 1) {
				view.findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
				iv_point.setImageResource(R.drawable.icon_red_nei);
			}
			OrderStatus orderStatus = lists.get(position);
			String createTime = orderStatus.getCreateTime();
			// Characters 0–9 of createTime are taken as the date, and the rest is shown as the
			// time.
			String dateStr = createTime.substring(0, 10);
			String timeStr = createTime.substring(10, createTime.length());
			tv_time.setText(timeStr);
			String statusStr = "";

			// Codes 1, 2, 3, 5 and 6 map to labels, and code 4 gets the driver-delivered sentence
			// instead. Any other code leaves the label empty, so the text shows only "您已于" plus
			// the date.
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
			if ("4".equals(orderStatus.getStatus())) {
				tv_info.setText("司机于" + dateStr + "将货物送达");
			} else {
				tv_info.setText("您已于" + dateStr + statusStr);
			}
			return view;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_call_driver:
			// The dialog shows the driver's number. Confirming starts ACTION_CALL with a tel: URI,
			// which needs the CALL_PHONE permission, and then closes the dialog.
			DialogUtils.showButtonSelectDialog(this, "呼叫", orderData.getDriverMobile(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderData.getDriverMobile()));
					startActivity(intent);
					arg0.dismiss();
				}
			}, "呼叫");
			break;
		// 点击货物照片
		case R.id.iv_icon_goods:
			if (null != orderData.getGoodsPhoto()) {
				Intent intent = new Intent(this, BigPic.class);
				// 把原图的地址传过去
				intent.putExtra("url", "http://img-dev-serv.example//" + originalPath);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
