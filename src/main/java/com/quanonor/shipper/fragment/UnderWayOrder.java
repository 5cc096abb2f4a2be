/*
 * Shows the shipper's in-progress orders in a pull-to-refresh list and opens a detail screen
 * chosen by each order's status. onCreateView wires the list, adapter, refresh layout and shipping
 * button. Both onResume and a pull gesture call updateData, which fetches current orders, unwraps
 * them through the host HomeActivity's error filter and gson, then refills lists and notifies the
 * adapter. The adapter and the item click handler both read lists by position, so lists is the
 * single backing store for the screen. The host activity must be a HomeActivity, because the
 * response callback casts to it.
 */
package com.quanonor.shipper.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.google.gson.reflect.TypeToken;
import com.quanonor.shipper.R;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.UnderWayOrderInfoCarrying;
import com.quanonor.shipper.activity.UnderWayOrderInfoDelivery;
import com.quanonor.shipper.activity.UnderWayOrderInfoPickuping;
import com.quanonor.shipper.activity.UnderWayOrderInfoSignFor;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.OrderData;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.OnClickUtils;
import com.quanonor.shipper.view.PullToRefreshLayout;
import com.quanonor.shipper.view.PullableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 在途订单
 */
public class UnderWayOrder extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshLayout.OnRefreshListener, View.OnClickListener {


	private PullableListView lv_under_way;
	private UnderWayAdapter underWayAdapter;
	/**
	 * Only cleared and refilled in place, so the adapter keeps reading the same list object.
	 */
	private List<OrderData> lists = new ArrayList<OrderData>();
	/**
	 * Empty-state panel, made visible when the server returns no orders.
	 */
	private LinearLayout ll_nogoods;
	private PullToRefreshLayout refresh_view;
	public UnderWayOrder() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_under_way_order, container,false);
		lv_under_way = (PullableListView)view.findViewById(R.id.lv_under_way);
		ll_nogoods = (LinearLayout)view.findViewById(R.id.ll_nogoods);
		underWayAdapter = new UnderWayAdapter();
		refresh_view = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		
		lv_under_way.setAdapter(underWayAdapter);
		
		lv_under_way.setOnItemClickListener(this);
		
		view.findViewById(R.id.btn_sipping).setOnClickListener(this);
		return view;
	}

	/**
	 * Runs on every resume and every pull. It replaces the whole list rather than merging, so an
	 * order the server stops returning disappears from the screen.
	 */
	public void updateData(){

		HttpApi.getCurrentOrders(new IHttpCallBack() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				// The response can arrive after the fragment is detached, when getActivity returns
				// null. All view work is skipped then.
				HomeActivity ha = (HomeActivity)getActivity();
				if (ha == null) {
					return;
				}
				// startFilter returns "" when the envelope carries an error or cannot be parsed,
				// and it has already shown a dialog in that case. Otherwise it returns the data
				// field as a string.
				String json = ha.ecf.startFilter(new String(bytes),getActivity());
				if(!"".equals(json)){

					// The anonymous TypeToken subclass keeps the generic List<OrderData> type,
					// which a plain class literal would lose.
					Type type = new TypeToken<List<OrderData>>(){}.getType();
					List<OrderData> list = ha.gson.fromJson(json,type);

					// A null result, or an empty JSON array such as "[]", both clear the list and
					// show the empty panel.
					if(list==null||list.size()==0) {
						ll_nogoods.setVisibility(View.VISIBLE);
						lists.clear();
						underWayAdapter.notifyDataSetChanged();
					}else{

						ll_nogoods.setVisibility(View.GONE);
						lists.clear();
						lists.addAll(list);
						underWayAdapter.notifyDataSetChanged();

					}
				}
				// Reports 1 when the filter rejected the response and 0 otherwise. For example,
				// error "0" with data "[]" shows the empty panel and reports 0. A network failure
				// reports 1 from onFailure.
				refresh_view.refreshFinish("".equals(json) ? 1 : 0);

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				refresh_view.refreshFinish(1);

			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		updateData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Drops taps that come too soon after a previous one, so a detail screen is not opened
		// twice.
		if(!OnClickUtils.isFastClick()) {

			// Statuses "2", "4", "5" and "3" each open their own detail activity, and any other
			// status does nothing. The order goes in the "orderData" extra, which requires
			// OrderData to be Serializable or Parcelable.
			String status = lists.get(position).getStatus();
			OrderData odb = lists.get(position);
			if("2".equals(status)){

				Intent intent = new Intent(getActivity(), UnderWayOrderInfoPickuping.class);
				intent.putExtra("orderData",odb);
				startActivity(intent);

			}else if("4".equals(status)){

				Intent intent = new Intent(getActivity(), UnderWayOrderInfoDelivery.class);
				intent.putExtra("orderData",odb);
				startActivity(intent);

			}else if("5".equals(status)){

				Intent intent = new Intent(getActivity(), UnderWayOrderInfoSignFor.class);
				intent.putExtra("orderData",odb);
				startActivity(intent);

			}else if("3".equals(status)){

				Intent intent = new Intent(getActivity(), UnderWayOrderInfoCarrying.class);
				intent.putExtra("orderData",odb);
				startActivity(intent);
			}

		}
		
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		updateData();

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// No paging: load-more is closed immediately with 0 and fetches nothing.
		refresh_view.loadmoreFinish(0);

	}

	/**
	 * Row count comes from lists. getView builds every row from the order at its position.
	 */
	private class UnderWayAdapter extends BaseAdapter{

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

			// A new row is inflated on every call, and convertView is never reused.
			View view = View.inflate(getActivity(), R.layout.item_under_way, null);
			final OrderData oderData = lists.get(position);
			TextView tv_start_date = (TextView)view.findViewById(R.id.tv_start_date);
			TextView tv_start_city = (TextView)view.findViewById(R.id.tv_start_city);
			TextView tv_end_city = (TextView)view.findViewById(R.id.tv_end_city);
			TextView tv_start_address = (TextView)view.findViewById(R.id.tv_start_address);
			TextView tv_end_address = (TextView)view.findViewById(R.id.tv_end_address);
			ImageView iv_order_state = (ImageView)view.findViewById(R.id.iv_order_state);
			TextView tv_remark = (TextView)view.findViewById(R.id.tv_remark);


			tv_start_date.setText("发货日期:"+oderData.getStartDate());
			tv_start_city.setText("出发:"+oderData.getStartCityName());
			tv_end_city.setText("到达:"+oderData.getTargetCityName());
			tv_start_address.setText(oderData.getStartAddress());
			tv_end_address.setText(oderData.getTargetAddress());
			tv_remark.setText(oderData.getComments());


			// Uses the same status codes as onItemClick. Any other status keeps the layout's
			// default image.
			String status = oderData.getStatus();
			
			if("2".equals(status)){
				iv_order_state.setImageResource(R.drawable.icon_qhz);
			}else if("3".equals(status)){
				iv_order_state.setImageResource(R.drawable.icon_ysz);
			}else if("4".equals(status)){
				iv_order_state.setImageResource(R.drawable.icon_ysd);
			}else if("5".equals(status)){
				iv_order_state.setImageResource(R.drawable.icon_yqs);
			}

			LinearLayout ll_call_driver = (LinearLayout) view.findViewById(R.id.ll_call_driver);
			ll_call_driver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each row's listener captures that row's OrderData, so the dialog always
					// dials the driver of the tapped order.
					final String driverMobile = oderData.getDriverMobile();
					DialogUtils.showButtonSelectDialog(getActivity(), "呼叫", oderData.getDriverMobile(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// ACTION_CALL dials directly without the dialer confirming, which
							// needs the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ driverMobile));
							startActivity(intent);
							dialog.dismiss();

						}
					},"呼叫");
				}
			});

			return view;
		}
		
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_sipping:

				// Finds the running HomeActivity through ActivityManager by name instead of
				// through getActivity, and delegates shipping to it.
				HomeActivity homeActivity = (HomeActivity)ActivityManager.getActivityForName("HomeActivity");
				homeActivity.startShipping();
				break;
		}

	}
}
