/*
 * Shows one order that is still open, built from the OrderData passed in the Intent, and lets the
 * user close it, see the drivers who grabbed it, or raise its price. onCreate loads the goods
 * photo, fills the text fields through initUI and registers the click targets, and onClick then
 * dispatches each tap. orderData is shared by every handler and is replaced by the server's copy
 * after a successful price rise. scrollBottom and handler work as a pair: a worker thread waits
 * and then asks handler to scroll the page on the main thread.
 */
package com.quanonor.shipper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.OrderData;
import com.quanonor.shipper.http.HttpApi;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UnconfirmedOrderInfo extends BaseActivity {
	private OrderData orderData;
	private String originalPath, thumbnailPath;
	private ImageView iv_icon_goods;
	private ScrollView scroll;
	private EditText et_ad_order_money;
	/**
	 * This Handler is built during construction, so it runs on the main thread. Any message
	 * scrolls the page to the bottom, because scrollBottom's worker thread may not touch the
	 * ScrollView itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			scroll.fullScroll(ScrollView.FOCUS_DOWN);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unconfirmed_orderinfo);
		setViewOnClick(R.id.rela_back, new FinishOnClick());

		// When the extra is "addprice", the screen opens already scrolled down (see the end of
		// onCreate).
		String state = getIntent().getStringExtra("state");

		// The extra is required, because every later step dereferences orderData without a check.
		orderData = (OrderData) getIntent().getSerializableExtra("orderData");
		// 展示货物照片
		iv_icon_goods = (ImageView) findViewById(R.id.iv_icon_goods);
		String goodsPhoto = orderData.getGoodsPhoto();
		if (null != goodsPhoto) {
			try {
				// Both keys come from the same JSON string. If either key is missing, a
				// JSONException skips the image load and the click listener, so the photo cannot
				// be tapped.
				originalPath = new JSONObject(goodsPhoto).getString("O1020X1020");
				thumbnailPath = new JSONObject(goodsPhoto).getString("C480X480");
				ImageLoader.getInstance().displayImage("http://img-dev-serv.example//" + thumbnailPath, iv_icon_goods);
				iv_icon_goods.setOnClickListener(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		scroll = (ScrollView) findViewById(R.id.scroll);
		et_ad_order_money = (EditText) findViewById(R.id.et_ad_order_money);
		initUI();
		setViewOnClick(R.id.tv_close_order, this);
		setViewOnClick(R.id.btn_add_order_money, this);
		setViewOnClick(R.id.tv_watch_driver, this);

		if ("addprice".equals(state)) {
			scrollBottom();
		}
	}

	/**
	 * Waits 500 ms on a separate thread and then posts to handler, which performs the scroll on
	 * the main thread.
	 */
	private void scrollBottom() {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(500);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void initUI() {
		// Every ":00" in the start date is removed, and only the first 10 characters of the
		// arrival date are kept.
		String startTime = orderData.getStartDate().replaceAll(":00", "");
		String endTiem = orderData.getArriveDate().substring(0, 10);
		setViewText(R.id.tv_start_time, startTime + " 发货");
		setViewText(R.id.tv_end_time, endTiem + " 到货");
		String weight = orderData.getWeight();
		String volum = orderData.getVolum();
		// Only the volume is shown when weight is null, only the weight when volume is null, and
		// both when both are set. Integer division by 1000 truncates, so a weight of "12500" shows
		// as "12吨".
		if (weight == null) {
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getVolum()) / 1000 + "方");
		}
		if (volum == null) {
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getWeight()) / 1000 + "吨");
		}
		if (weight != null && volum != null) {
			setViewText(R.id.tv_size_kg, Long.parseLong(orderData.getWeight()) / 1000 + "吨/" + Long.parseLong(orderData.getVolum()) / 1000 + "方");
		}
		String length = orderData.getLength();
		String car_length;
		// length is a 1-based index into Sipping.car_lenths, so "3" reads car_lenths[2]. A null or
		// empty length shows "车长不限".
		if (length != null && !"".equals(length)) {
			car_length = Sipping.car_lenths[Integer.parseInt(length) - 1];
		} else {
			car_length = "车长不限";
		}

		setViewText(R.id.tv_car_length, car_length);
		setViewText(R.id.tv_start_city, orderData.getStartCityName());
		setViewText(R.id.tv_start_address, orderData.getStartAddress());
		setViewText(R.id.tv_end_city, orderData.getTargetCityName());
		setViewText(R.id.tv_end_address, orderData.getTargetAddress());
		setViewText(R.id.tv_phone, orderData.getReceiverPhone());

		setViewText(R.id.tv_goods_type, orderData.getGoodsTypeName());
		setViewText(R.id.tv_car_type, orderData.getTruckTypeName());
		// getChartered must be non-null here, unlike getNeedInvoice below, which is compared
		// null-tolerantly.
		setViewText(R.id.tv_zhengche, orderData.getChartered().equals("true")?"整车":"零担");
		setViewText(R.id.tv_remark, orderData.getComments());
		// Money is stored in thousandths, so "250000" shows as "250".
		setViewText(R.id.tv_money, Long.parseLong(orderData.getMoney()) / 1000 + "");
		setViewText(R.id.tv_fapiao, "true".equals(orderData.getNeedInvoice()) ? "是" : "否");
	}

	/**
	 * Left empty because both requests in this class pass their own anonymous callbacks.
	 */
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 点击货物照片
		case R.id.iv_icon_goods:
			if (null != orderData.getGoodsPhoto()) {
				Intent intent = new Intent(this, BigPic.class);
				// 把原图的地址传过去
				intent.putExtra("url", "http://img-dev-serv.example//" + originalPath);
				startActivity(intent);
			}
			break;
		case R.id.tv_close_order:
			// The order is closed only after the user confirms. An empty filtered response is
			// treated as a failure and keeps the screen open, while any other response shows a
			// toast and finishes the activity.
			DialogUtils.showButtonSelectDialog(this, "关闭订单", "确定要关闭当前订单吗?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					HttpApi.closeOrder(new IHttpCallBack() {

						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							String json = ecf.startFilter(new String(arg2), getApplicationContext());
							if (!"".equals(json)) {
								Toast.makeText(getApplicationContext(), "取消订单成功", Toast.LENGTH_SHORT).show();
								finish();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
							// Failures are handed to BaseActivity's own onFailure handling.
							UnconfirmedOrderInfo.super.onFailure(arg0, arg1, arg2, arg3);
						}
					}, orderData.getId());
				}
			});
			break;
		case R.id.tv_watch_driver:
			// A null, empty or "0" grab count means there are no drivers to list. In that case the
			// user is offered the add-price area instead, and the return skips opening DriverList.
			if (orderData.getGrabDriverCount() == null || orderData.getGrabDriverCount().equals("0") || "".equals(orderData.getGrabDriverCount())) {
				DialogUtils.showButtonSelectDialog(this, "无司机抢单", "还没有司机抢单,要去加价吸引更多司机吗?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						scrollBottom();
					}
				}, "去加价");
				return;
			}
			Intent intent = new Intent(UnconfirmedOrderInfo.this, DriverList.class);
			intent.putExtra("orderId", orderData.getId());
			startActivity(intent);
			break;
		case R.id.btn_add_order_money:
			// An empty entry and a value of 0 are both rejected with the same message before any
			// dialog appears.
			String money = et_ad_order_money.getText().toString().trim();
			if ("".equals(money)) {
				DialogUtils.showMessageDialog(this, "提示", "请输入有效金额");
				return;
			}
			long l = Long.parseLong(money);
			if (l == 0) {
				DialogUtils.showMessageDialog(this, "提示", "请输入有效金额");
				return;
			}
			if (null != money && !money.equals("")) {
				DialogUtils.showButtonSelectDialog(this, "加价", "确认要加价"+l+"元吗?", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The whole-yuan entry is converted to the thousandths used by the server,
						// so an entry of 5 is sent as "5000". This l shadows the outer one.
						long l = Long.parseLong(money)*1000;
						HttpApi.addOrderMoney(new IHttpCallBack() {

							@Override
							public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
								String json = ecf.startFilter(new String(arg2), getApplicationContext());
								if (!"".equals(json)) {
									// The response replaces orderData entirely, so later taps use
									// the returned order. The input is cleared and tv_money is
									// refreshed with the same divide-by-1000 rule.
									orderData = gson.fromJson(json, OrderData.class);
									if (null != orderData) {
										Toast.makeText(getApplicationContext(), "加价成功", Toast.LENGTH_SHORT).show();
										et_ad_order_money.setText("");
										setViewText(R.id.tv_money, Long.parseLong(orderData.getMoney()) / 1000 + "");
									}
								}
							}

							@Override
							public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
								UnconfirmedOrderInfo.super.onFailure(arg0, arg1, arg2, arg3);
							}
						}, orderData.getId(), l + "");
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
