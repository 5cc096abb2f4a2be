/*
 * Shows the detail screen for a closed order that arrives in the launching Intent under
 * "orderData", then loads that order's status history and lists it as a timeline. onCreate fills
 * the text fields from the OrderData, attaches an empty adapter and starts the HttpApi request
 * with this activity as the callback. onSuccess later replaces the contents of the shared lists
 * field, which MyAdapter reads directly, and refreshes the view. onClick handles taps on the
 * driver-call button and the goods thumbnail.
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderInfoClose extends BaseActivity{
	private ListView lv_;
	private MyAdapter adapter;
	private OrderData orderData;
	private ScrollView scroll;
	private List<OrderStatus> lists = new ArrayList<OrderStatus>();
	private ImageView iv_icon_goods;
	/**
	 * Image keys read from the goods-photo JSON: the smaller one is loaded into the thumbnail
	 * here, and the larger one is passed to BigPic when the thumbnail is tapped.
	 */
	private String o1020x1020,c480x480;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_order_info_close_evaluate);
		
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		
		// Every later step dereferences orderData, so the launching code must supply this extra.
		orderData = (OrderData) getIntent().getSerializableExtra("orderData");
		
		scroll = (ScrollView) findViewById(R.id.scroll);
		iv_icon_goods = (ImageView) findViewById(R.id.iv_icon_goods);
		
		String goodsPhoto = orderData.getGoodsPhoto();
		if(goodsPhoto != null){
			try {
				// Both keys must be present: a missing key throws JSONException, which skips the
				// image load and the click listener, so the thumbnail cannot then be tapped.
				o1020x1020 = new JSONObject(goodsPhoto).getString("O1020X1020");
				c480x480 = new JSONObject(goodsPhoto).getString("C480X480");
				ImageLoader.getInstance().displayImage("http://img-dev-serv.freight.example//" + c480x480, iv_icon_goods);
				iv_icon_goods.setOnClickListener(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// replaceAll strips every ":00", so "08:00:00" becomes "08"; the arrival date keeps only
		// its first ten characters.
		String startTime = orderData.getStartDate().replaceAll(":00", "");
		String endTiem = orderData.getArriveDate().substring(0,10);
		setViewText(R.id.tv_start_time, startTime+" 发货");
		setViewText(R.id.tv_end_time, endTiem+" 到货");
		
		String weight = orderData.getWeight();
		String volum = orderData.getVolum();
		// The three checks together choose volume only, weight only, or both when neither is null;
		// division by 1000 is integer division, so weight "2500" and volume "3000" give "2吨/3方".
		if(weight == null){
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getVolum())/1000 + "方");
			setViewText(R.id.tv_goods_v_type, "泡货");
		}
		if(volum == null){
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getWeight()) /1000 + "吨");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		if(weight != null && volum != null){
			setViewText(R.id.tv_size_kg, (Long.parseLong(orderData.getWeight()) /1000 + "吨/" + Long.parseLong(orderData.getVolum()) /1000 + "方"));
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		
		String length = orderData.getLength();
		String car_length;
		// length is a one-based index into Sipping.car_lenths, so "1" picks entry 0; null or empty
		// shows the no-limit label instead.
		if(length != null && (!"".equals(length))){
			car_length = Sipping.car_lenths[Integer.parseInt(length)-1];
		}else{
			car_length = "车长不限";
		}
		setViewText(R.id.tv_car_length,car_length);
		setViewText(R.id.tv_zhengche, orderData.getChartered().equals("true") ? "整车" : "零担");
		
		//关闭的订单评价详情
		
		setViewText(R.id.tv_start_city, orderData.getStartCityName());
		setViewText(R.id.tv_start_address, orderData.getStartAddress());
		setViewText(R.id.tv_end_city,orderData.getTargetCityName());
		setViewText(R.id.tv_end_address, orderData.getTargetAddress());
		setViewText(R.id.tv_phone, orderData.getReceiverPhone());
		setViewText(R.id.tv_goods_type,orderData.getGoodsTypeName());
		setViewText(R.id.tv_car_type,orderData.getTruckTypeName());
		setViewText(R.id.tv_zhengche, orderData.getChartered().equals("true") ? "整车" : "零担");
		setViewText(R.id.tv_remark, orderData.getComments());
		// The long is divided by 1000 and the remainder dropped, so "15500" is shown as "15".
		setViewText(R.id.tv_money, Long.parseLong(orderData.getMoney()) / 1000 + "");
		setViewText(R.id.tv_fapiao,"true".equals(orderData.getNeedInvoice())?"是":"否");
		setViewText(R.id.tv_create_time, orderData.getCreateTime());
		setViewText(R.id.tv_driver_name, orderData.getDriverName());
		
		lv_ = (ListView)findViewById(R.id.lv_);
		adapter = new MyAdapter();
		lv_.setAdapter(adapter);
		// Sized while lists is still empty; onSuccess repeats this once rows arrive.
		ScrollUtils.setListViewHeightBasedOnChildren(lv_);
		
		setViewOnClick(R.id.tv_call_dirver, this);
		
		// The response comes back asynchronously through onSuccess on this activity.
		HttpApi.getByOrderId(this, orderData.getId());
		
		scroll.smoothScrollTo(0, 20);
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String json = ecf.startFilter(new String(response),getApplicationContext());
		// An empty filtered result leaves the list with its current rows.
		if(!"".equals(json)){
			Type listType = new TypeToken<List<OrderStatus>>(){}.getType();
			List<OrderStatus> orderStatu = gson.fromJson(json, listType);
			// A null or empty parse also keeps the old rows; otherwise lists is cleared and
			// refilled in place, so the adapter, which reads that same list, sees the new data.
			if(orderStatu != null && orderStatu.size() > 0){
				lists.clear();
				lists.addAll(orderStatu);
				
				adapter.notifyDataSetChanged();
				// Measured again because the row count changed after the call in onCreate.
				ScrollUtils.setListViewHeightBasedOnChildren(lv_);
			}
		}
	}
	/**
	 * Builds one timeline row per OrderStatus in lists, inflating a new view on every call rather
	 * than reusing convertView.
	 */
	private class MyAdapter extends BaseAdapter{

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
			View view = View.inflate(getApplicationContext(), R.layout.item_under_way_order_info_pickuping, null);
			ImageView iv_point = (ImageView) view.findViewById(R.id.iv_point);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
			
			// The first row hides its upper connector, and the last row hides its lower one and
			// gets the red dot; because this is else-if, a one-row list only hides the upper
			// connector.
			if(position == 0){
				view.findViewById(R.id.v_top).setVisibility(View.INVISIBLE);
			}else if(position == getCount()-1){
				view.findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
				iv_point.setImageResource(R.drawable.icon_red_nei);
			}
			
			OrderStatus orderStatus = lists.get(position);
			String createTime = orderStatus.getCreateTime();
			// createTime is split at index 10: the first ten characters are the date used in the
			// sentence and the rest is shown as the time, so a shorter value throws.
			String dateStr = createTime.substring(0, 10);
			String timeStr = createTime.substring(10, createTime.length());
			tv_time.setText(timeStr);
			String statusStr = "";
			// Codes 1, 2, 3, 5 and 6 choose a label that is appended after the date; code 4 gets
			// its own sentence below, and any other code leaves the label empty.
			if("1".equals(orderStatus.getStatus())){
				statusStr = "发布订单";
			} else if("2".equals(orderStatus.getStatus())){
				statusStr = "确认司机";
			} else if("3".equals(orderStatus.getStatus())){
				statusStr = "发货";
			} else if("5".equals(orderStatus.getStatus())){
				statusStr = "签收";
			} else if("6".equals(orderStatus.getStatus())){
				statusStr = "关闭订单";
			}
			if("4".equals(orderStatus.getStatus())){
				tv_info.setText("司机于"+dateStr+"将货物送达");
			} else {
				tv_info.setText("您已于"+dateStr+statusStr);
			}
			
			return view;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_call_dirver:
			// The dialog shows the driver's mobile number; only its confirm button starts an
			// ACTION_CALL to that number and then dismisses the dialog.
			DialogUtils.showButtonSelectDialog(HistoryOrderInfoClose.this, "呼叫", orderData.getDriverMobile(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+orderData.getDriverMobile()));
					HistoryOrderInfoClose.this.startActivity(intent);
					dialog.dismiss();
				}
			},"呼叫");
			break;
		case R.id.iv_icon_goods:
			// This checks only the raw photo string; o1020x1020 holds whatever the parse in
			// onCreate stored.
			if(orderData.getGoodsPhoto() != null){
				Intent intent = new Intent(HistoryOrderInfoClose.this, BigPic.class);
				intent.putExtra("url", "http://img-dev-serv.freight.example//" + o1020x1020);
				startActivity(intent);
			}
			break;
		}
	}	
	private  Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
		}
	};
}
