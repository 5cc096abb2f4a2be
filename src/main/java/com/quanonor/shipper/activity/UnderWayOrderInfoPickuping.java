/*
 * Shows an order that is being picked up, taken from the OrderData in the intent, with actions to
 * call the driver, confirm shipment and open the goods photo. onCreate fills the detail fields and
 * then asks for the order's status history. onSuccess copies that history into the shared lists
 * field in reverse and refreshes MyAdapter, which renders a vertical timeline. A confirmed,
 * successful ship request shows a toast and finishes the activity.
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
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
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
 * 取货中的状态
 */
public class UnderWayOrderInfoPickuping extends BaseActivity {

	private OrderData orderData;
	/**
	 * Path of the large photo, opened in BigPic on tap; it stays null unless the goods photo JSON
	 * parsed.
	 */
	private String o1020x1020;
	private String c480x480;
	private ImageView iv_icon_goods;
	private ScrollView scroll;
	/**
	 * Status history shared between onSuccess, which refills it, and MyAdapter, which reads it by
	 * position.
	 */
	private List<OrderStatus> lists = new ArrayList<OrderStatus>();
	private ListView lv_;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_under_way_order_info_pickuping);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		scroll = (ScrollView) findViewById(R.id.scroll);
		// An OrderData must arrive under "orderData"; none of the reads below check it for null.
		orderData = (OrderData) getIntent().getSerializableExtra("orderData");
		iv_icon_goods = (ImageView) findViewById(R.id.iv_icon_goods);
		String goodsPhoto = orderData.getGoodsPhoto();
		// Both image keys must be present: a missing key makes getString throw, leaving the image
		// blank and the tap listener unset.
		if (goodsPhoto != null) {
			try {
				o1020x1020 = new JSONObject(goodsPhoto).getString("O1020X1020");
				c480x480 = new JSONObject(goodsPhoto).getString("C480X480");
				ImageLoader.getInstance().displayImage("http://images.example//" + c480x480, iv_icon_goods);
				iv_icon_goods.setOnClickListener(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Strips each ":00" from the start date, so "08:00:00" shows as "08" and "08:30:00" as
		// "08:30".
		String startTime=orderData.getStartDate().replaceAll(":00", "");//开始时间
		// Keeps the first ten characters of the arrival date, the yyyy-MM-dd part.
		String endTiem=orderData.getArriveDate().substring(0, 10);//结束时间
		setViewText(R.id.tv_start_time, startTime+" 发货");
		setViewText(R.id.tv_end_time, endTiem+" 到货");
		String weight=orderData.getWeight();
		String volum=orderData.getVolum();
		// Values are in thousandths and truncated by integer division, so volume "1999" shows 1.
		// Weight and volume must not both be null, since this branch would then call
		// Long.parseLong(null) and throw NumberFormatException.
		if(weight==null){//只按方算
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getVolum())/1000+"方");
			setViewText(R.id.tv_goods_v_type, "泡货");
		}
		if(volum==null){//只按吨算
			setViewText(R.id.tv_size_kg, (Long.parseLong(orderData.getWeight())/1000)+"吨");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		// Runs only when both earlier branches were skipped. It shows both amounts but still
		// labels the load by weight.
		if(weight!=null&&volum!=null){//两个都要算
			setViewText(R.id.tv_size_kg, (Long.parseLong(orderData.getWeight())/1000)+"吨"+"/"+(Long.parseLong(orderData.getVolum())/1000)+"方");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		
		String length=orderData.getLength();
		String car_length;
		if(length==null||"".equals(length)){
			car_length="车长不限";
		}else{
			// length is one-based, so "1" reads Sipping.car_lenths[0]; any non-numeric or
			// out-of-range text throws.
			car_length=Sipping.car_lenths[Integer.parseInt(length)-1];
		}
		setViewText(R.id.tv_car_length, car_length);
		// A null chartered value throws here; only "true" gives the whole-truck label.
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
		// Money "50000" shows 50; the remainder below one thousand is dropped.
		setViewText(R.id.tv_money, Long.parseLong(orderData.getMoney())/1000+"");
		setViewText(R.id.tv_fapiao, "true".equals(orderData.getNeedInvoice())?"是":"否");
		setViewText(R.id.tv_create_time, orderData.getCreateTime());
		setViewText(R.id.tv_driver_name, orderData.getDriverName());
		// The list view is found before the adapter is attached, and the adapter is created before
		// the request below so that onSuccess can refresh it.
		lv_=(ListView) findViewById(R.id.lv_);
		adapter= new MyAdapter();
		lv_.setAdapter(adapter);
		ScrollUtils.setListViewHeightBasedOnChildren(lv_);
		setViewOnClick(R.id.tv_send_order, this);//发货
		setViewOnClick(R.id.tv_call_driver, this);//打电话
		// Starts the status history request with this activity as the callback, which lands in
		// onSuccess.
		HttpApi.getByOrderId(this, orderData.getId());
		scroll.smoothScrollTo(0, 20);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
		};
	};

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Parsing is skipped when the filtered text is empty.
		String json=ecf.startFilter(new String(responseBody),getApplicationContext());
		if(!"".equals(json)){
			Type listType=new TypeToken<List<OrderStatus>>(){}.getType();
			List<OrderStatus>orderStatu=gson.fromJson(json,listType);
			// A null or empty result keeps whatever rows were shown before.
			if(orderStatu!=null&&orderStatu.size()>0){
				lists.clear();
				lists.addAll(orderStatu);
				// The timeline is shown in reverse of the server's order.
				Collections.reverse(lists); 
				adapter.notifyDataSetChanged();
				// Re-measures the list height now that the number of rows has changed.
				ScrollUtils.setListViewHeightBasedOnChildren(lv_);
			}
		}
	}

	/**
	 * Adapter over lists. Rows are addressed only by position, because getItem returns null and
	 * getItemId returns 0.
	 */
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
			// Each call inflates a fresh row and ignores convertView.
			View view = View.inflate(getApplicationContext(), R.layout.item_under_way_order_info_pickuping, null);
			ImageView iv_point = (ImageView) view.findViewById(R.id.iv_point);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
			// Row 0 hides its top connector. The last row hides its bottom connector and switches
			// to the red dot; a lone row is treated only as the first.
			if (position == 0) {
				view.findViewById(R.id.v_top).setVisibility(View.INVISIBLE);
			} else if (position == getCount() - 1) {
				view.findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
				iv_point.setImageResource(R.drawable.icon_red_nei);
			}
			OrderStatus orderStatus = lists.get(position);
			// Splits at index 10: " 14:05:09" (with its leading space) goes to the time view and
			// the date feeds the sentence below.
			String createTime = orderStatus.getCreateTime();// yyyy-MM-dd HH:mm:ss
			String dateStr = createTime.substring(0, 10);
			String timeStr = createTime.substring(10, createTime.length());
			tv_time.setText(timeStr);
			String statusStr = "";
			// Unmatched status codes leave statusStr empty, so the sentence ends right after the
			// date.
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
			// Status "4" is worded as the driver delivering the goods rather than as the user's
			// own action.
			if ("4".equals(orderStatus.getStatus())) {
				tv_info.setText("司机于" + dateStr + "将货物送达");
			} else {
				tv_info.setText("您已于" + dateStr + statusStr);
			}
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_call_driver:// 给司机打电话
			// The dialog displays the driver's mobile number; confirming places the call with
			// ACTION_CALL, which requires the CALL_PHONE permission.
			DialogUtils.showButtonSelectDialog(this, "呼叫", orderData.getDriverMobile(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + orderData.getDriverMobile()));
					startActivity(intent);
					dialog.dismiss();
				}
			}, "呼叫");
			break;
		case R.id.tv_send_order: 
			// Nothing is sent until the user confirms this dialog.
			DialogUtils.showButtonSelectDialog(this, "确认发货", "确认要发货吗?", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirms shipment for this order. Success needs a non-empty filtered
					// response, after which the screen closes. Failure shows the network error.
					HttpApi.sendOrder(new IHttpCallBack() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] response) {
							String json=ecf.startFilter(new String(response),getApplicationContext());
							if(!"".equals(json)){
								Toast.makeText(getApplicationContext(), "发货成功", Toast.LENGTH_SHORT).show();
								finish();
							}
							
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
							UnderWayOrderInfoPickuping.super.onFailure(statusCode, headers, response, throwable);
						}
					}, orderData.getId());
				}
			});
			
			break;
		case R.id.iv_icon_goods:// 查看大图
			// The listener exists only if the photo JSON parsed, so this tap always has a
			// large-image path to open.
			if (orderData.getGoodsPhoto() != null) {
				Intent iit = new Intent(this, BigPic.class);
				iit.putExtra("url", "http://images.example//" + o1020x1020);
				startActivity(iit);
			}
			break;

		default:
			break;
		}
	}
}
