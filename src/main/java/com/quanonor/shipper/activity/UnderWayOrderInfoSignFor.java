/*
 * Shows the details of a signed-for order passed in as the "orderData" intent extra, and lists its
 * status history below. onCreate fills every field from that object at once, then asks
 * HttpApi.getByOrderId for the history, which arrives in onSuccess and refills the shared lists
 * field read by MyAdapter. The list sits inside a ScrollView, so its height is recomputed whenever
 * its rows change. Taps on the goods photo, the evaluate button and the call-driver button are
 * handled in onClick, which opens a larger photo, the Pay screen or a call prompt.
 */
package com.quanonor.shipper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
 * @描      述 : 已签收订单详情
 */
public class UnderWayOrderInfoSignFor extends BaseActivity{
	private ImageView iv_icon_goods;
	private ListView lv_;
	private ScrollView scroll;
	private MyAdapter adapter = null;
	private List<OrderStatus> lists = new ArrayList<>();
	private OrderData orderData;
	/**
	 * Path key of the large photo, kept from onCreate so onClick can open it; c480x480 holds the
	 * smaller one shown inline.
	 */
	private String o1020x1020;
	private String c480x480;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order_info_signfor);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		// Every later line reads this object, so the activity cannot start without the extra.
		orderData = (OrderData) getIntent().getSerializableExtra("orderData");
		iv_icon_goods = (ImageView) findViewById(R.id.iv_icon_goods);
		scroll = (ScrollView) findViewById(R.id.scroll);
		String goodsPhoto = orderData.getGoodsPhoto();
		if(goodsPhoto!=null){
			try {
				// goodsPhoto is a JSON object whose "O1020X1020" and "C480X480" keys hold image
				// paths; if either key is missing the JSONException skips the image and its click
				// listener.
				o1020x1020 = new JSONObject(goodsPhoto).getString("O1020X1020");
				c480x480 = new JSONObject(goodsPhoto).getString("C480X480");
				ImageLoader.getInstance().displayImage("http://img-dev-serv.example//"+c480x480, iv_icon_goods);
				iv_icon_goods.setOnClickListener(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Removes every ":00", so a time part "08:00:00" becomes "08" and "08:30:00" becomes
		// "08:30".
		String startTime = orderData.getStartDate().replaceAll(":00", "");
		// Keeps the first ten characters, the date part, so arriveDate must be at least that long.
		String endTiem = orderData.getArriveDate().substring(0, 10);
		setViewText(R.id.tv_start_time, startTime+" 发货");
		setViewText(R.id.tv_end_time,  endTiem+" 到货");
		String weight = orderData.getWeight();
		String volum = orderData.getVolum();
		// The branches assume at least one of weight and volume is set; stored values are
		// thousandths, so a weight "25000" shows as "25吨" and "2500" truncates to "2吨".
		if(weight==null){
			setViewText(R.id.tv_size_kg,  Long.parseLong(orderData.getVolum())/1000+"方");
			setViewText(R.id.tv_goods_v_type, "泡货");
		}
		if(volum==null){
			setViewText(R.id.tv_size_kg,  Long.parseLong(orderData.getWeight())/1000+"吨");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		if(weight!=null&&volum!=null){
			setViewText(R.id.tv_size_kg,  Long.parseLong(orderData.getWeight())/1000+"吨/"+Long.parseLong(orderData.getVolum())/1000+"方");
			setViewText(R.id.tv_goods_v_type, "重货");
		}
		String length = orderData.getLength();
		String car_length;
		if(length!=null&&!"".equals(length)){
			// length is 1-based, so "1" picks Sipping.car_lenths[0]; an empty or null length means
			// no length limit.
			car_length = Sipping.car_lenths[(Integer.parseInt(length)-1)];
		}else{
			car_length = "车长不限";
		}
		setViewText(R.id.tv_car_length,car_length);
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
		// Money is also stored in thousandths and shown truncated to whole units.
		setViewText(R.id.tv_money, (Long.parseLong(orderData.getMoney())/1000)+"");
		setViewText(R.id.tv_fapiao, "true".equals(orderData.getNeedInvoice())?"是":"否");
		setViewText(R.id.tv_create_time, orderData.getCreateTime());
		setViewText(R.id.tv_driver_name, orderData.getDriverName());
		lv_ = (ListView) findViewById(R.id.lv_);
		adapter = new MyAdapter();
		lv_.setAdapter(adapter);
		// Called here with no rows yet and again after data arrives, so the list inside the
		// ScrollView is sized to its current rows.
		ScrollUtils.setListViewHeightBasedOnChildren(lv_);
		this.setViewOnClick(R.id.tv_call_dirver, this);
		this.setViewOnClick(R.id.tv_evaluate, this);
		HttpApi.getByOrderId(this, orderData.getId());
		scroll.smoothScrollTo(0, 20);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String json = ecf.startFilter(new String(response), getApplicationContext());
		if(!"".equals(json)){
			// The anonymous TypeToken subclass keeps the generic List<OrderStatus> type that Gson
			// needs for deserializing.
			Type listType = new TypeToken<List<OrderStatus>>() {}.getType(); 
			List<OrderStatus> orderStatu = gson.fromJson(json, listType);
			// An empty or missing result leaves the current rows untouched.
			if(orderStatu!=null&&orderStatu.size()>0){
				lists.clear();
				lists.addAll(orderStatu);
				// Reversed so the rows run in the opposite order to the server's response.
				Collections.reverse(lists);//逆序
				adapter.notifyDataSetChanged();
				// Re-measured after the data change, because the ScrollView would otherwise keep
				// the old list height.
				ScrollUtils.setListViewHeightBasedOnChildren(lv_);
			}
		}
	}

	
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
			// The first row hides its upper connector and the last hides its lower one and gets
			// the red dot; with a single row only the first case runs.
			if(position == 0){
				view.findViewById(R.id.v_top).setVisibility(View.INVISIBLE);
			}else if(position == getCount() -1){
				view.findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
				iv_point.setImageResource(R.drawable.icon_red_nei);
			}
			OrderStatus orderStatus = lists.get(position);
			
			String createTime = orderStatus.getCreateTime();
			// createTime is split at character 10 into date and time, so it must have at least ten
			// characters.
			String dateStr = createTime.substring(0, 10);
			String timeStr = createTime.substring(10, createTime.length());
			tv_time.setText(timeStr);
			
			// Status codes without a label leave statusStr empty, so the row reads with no action
			// text.
			String statusStr = "";
			if("1".equals(orderStatus.getStatus())){
				statusStr = "发布订单";
			}else if("2".equals(orderStatus.getStatus())){
				statusStr = "确认司机";
			}else if("3".equals(orderStatus.getStatus())){
				statusStr = "发货";
			}else if("5".equals(orderStatus.getStatus())){
				statusStr = "签收";
			}else if("6".equals(orderStatus.getStatus())){
				statusStr = "关闭订单";
			}
			// Status "4" gets its own sentence about the driver delivering, instead of a label
			// from the chain above.
			if("4".equals(orderStatus.getStatus())){
				tv_info.setText("司机于"+dateStr+"将货物送达");
			}else{
				tv_info.setText("您已于"+dateStr+statusStr);
			}
			return view;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon_goods:
			if(orderData.getGoodsPhoto()!=null){
				Intent intent = new Intent(UnderWayOrderInfoSignFor.this, BigPic.class);
				// Opens the large version using the path saved in onCreate.
				intent.putExtra("url", "http://img-dev-serv.example//"+o1020x1020);
				startActivity(intent);
			}
			break;
		case R.id.tv_evaluate:
			Intent intent = new Intent(getApplicationContext(), Pay.class);
			intent.putExtra("orderId", orderData.getId());
			intent.putExtra("driverName", orderData.getDriverName());
			// Passes money as the raw stored string, not the divided value shown on screen.
			intent.putExtra("price", orderData.getMoney());
			startActivity(intent);
			break;
		case R.id.tv_call_dirver:
			DialogUtils.showButtonSelectDialog(this, "呼叫", orderData.getDriverMobile(),
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL dials directly, which Android only allows with the CALL_PHONE
					// permission.
					Intent it = new Intent(Intent.ACTION_CALL,  
				            Uri.parse("tel:"+orderData.getDriverMobile()));  
				    startActivity(it);  
					dialog.dismiss();
				}
			}, "呼叫");
			break;
		default:
			break;
		}
	}
}
