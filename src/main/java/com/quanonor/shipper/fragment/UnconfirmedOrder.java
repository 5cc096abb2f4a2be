/*
 * Lists the shipper's orders awaiting confirmation with pull-to-refresh. updateData fetches the
 * whole list on each resume and each pull, replacing lists and redrawing the adapter that reads
 * it. Each row shows the date, cities, addresses and the count of drivers who grabbed the order,
 * and its driver area leads either to the driver list or to a price-raise offer. Tapping a row
 * opens the order details, and the empty-state button hands over to HomeActivity's shipping flow.
 */
package com.quanonor.shipper.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.google.gson.reflect.TypeToken;
import com.quanonor.shipper.R;
import com.quanonor.shipper.activity.DriverList;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.UnconfirmedOrderInfo;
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
 * 待确认的订单
 */
public class UnconfirmedOrder extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshLayout.OnRefreshListener,View.OnClickListener{
	/**
	 * Backing data for the adapter; changed only in updateData's callback, each time followed by
	 * notifyDataSetChanged.
	 */
	private List<OrderData> lists = new ArrayList<OrderData>();
	private UnConfirmedAdapter unConfirmedAdapter;
	private PullableListView lv_unconfiremed;
	private LinearLayout ll_nogoods;
	private PullToRefreshLayout refresh_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unconfiremed_order, container, false);
		lv_unconfiremed = (PullableListView) view.findViewById(R.id.lv_unconfiremed);
		ll_nogoods = (LinearLayout) view.findViewById(R.id.ll_nogoods);
		refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		unConfirmedAdapter = new UnConfirmedAdapter();
		lv_unconfiremed.setAdapter(unConfirmedAdapter);
		lv_unconfiremed.setOnItemClickListener(this);
		view.findViewById(R.id.btn_sipping).setOnClickListener(this);

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateData();
	}
	
	 /**
	  * Loads the unconfirmed orders. A non-empty result replaces the whole list, and a null or
	  * empty result empties it and shows ll_nogoods.
	  */
	 public void updateData(){
		 HttpApi.getUnconfirmedOrders(new IHttpCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					// The host must be HomeActivity, which supplies ecf and gson; a reply that arrives
					// after the fragment left it is dropped. An empty string after filtering leaves
					// the list and views unchanged and ends a pull as failed.
					HomeActivity homeActivity = (HomeActivity) getActivity();
					if (homeActivity == null) {
						return;
					}
					String json = new String(response);
					json = homeActivity.ecf.startFilter(json, getActivity());
					if(!"".equals(json)){
					Type type = new TypeToken<List<OrderData>>() {
					}.getType();
					List<OrderData> orderModels = homeActivity.gson.fromJson(json, type);
					if(orderModels!=null&&orderModels.size()>0){
						ll_nogoods.setVisibility(View.GONE);
						lists.clear();
						lists.addAll(orderModels);
						unConfirmedAdapter.notifyDataSetChanged();
					}else{
						ll_nogoods.setVisibility(View.VISIBLE);
						lists.clear();
						unConfirmedAdapter.notifyDataSetChanged();
					}
					}
					// 0 reports a finished pull and 1 a failed one; the call is made after every
					// reply, also when no pull is running.
					refresh_view.refreshFinish("".equals(json) ? 1 : 0);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] response, Throwable error) {
					// A failed request keeps the current rows and only ends the pull as failed.
					refresh_view.refreshFinish(1);

				}
			});
	}
	
	
	/**
	 * getItem and getItemId return null and 0; rows come from lists by position, and onItemClick
	 * also reads lists directly.
	 */
	private class UnConfirmedAdapter extends BaseAdapter {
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
			// A new row is inflated on each call and convertView is not reused, so the listener
			// below binds to this row's own orderData.
			View view = View.inflate(getActivity(), R.layout.item_un_confirm,
					null);
			final OrderData orderData = lists.get(position);
			TextView tv_start_date = (TextView) view
					.findViewById(R.id.tv_start_date);
			TextView tv_start_city = (TextView) view
					.findViewById(R.id.tv_start_city);
			TextView tv_end_city = (TextView) view
					.findViewById(R.id.tv_end_city);
			TextView tv_start_address = (TextView) view
					.findViewById(R.id.tv_start_address);
			TextView tv_end_address = (TextView) view
					.findViewById(R.id.tv_end_address);
			TextView tv_qd = (TextView) view
					.findViewById(R.id.tv_qd);
			LinearLayout ll_watch_driver  = (LinearLayout) view
					.findViewById(R.id.ll_watch_driver);
			tv_start_date.setText("发货日期:"+orderData.getStartDate());
			tv_start_city.setText("出发:"+orderData.getStartCityName());
			tv_end_city.setText("到达:"+orderData.getTargetCityName());
			tv_start_address.setText(orderData.getStartAddress());
			tv_end_address.setText(orderData.getTargetAddress());
			tv_qd.setText(orderData.getGrabDriverCount());
			// The driver area is hidden only for exactly "0"; a null or empty count keeps it
			// visible.
			if("0".equals(orderData.getGrabDriverCount())){
				ll_watch_driver.setVisibility(View.GONE);
			}else{
				ll_watch_driver.setVisibility(View.VISIBLE);
			}
			ll_watch_driver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens DriverList only for a non-null, non-empty count other than "0". Since
					// "0" hides the area, the else branch is reached for a null or empty count and
					// offers the price raise instead.
					if(orderData.getGrabDriverCount()!=null&&!orderData.getGrabDriverCount().equals("0")&&!"".equals(orderData.getGrabDriverCount())){
						Intent intent = new Intent(getActivity(),
						DriverList.class);
				intent.putExtra("orderId", orderData.getId());
				startActivity(intent);
					}else{
					DialogUtils.showButtonSelectDialog(getActivity(), "无司机抢单", "还没有司机抢单,要去加价吸引更多司机吗?", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(getActivity(),
							UnconfirmedOrderInfo.class);
						// Unlike a plain row tap, this sends state "addprice" beside orderData.
						intent.putExtra("orderData", orderData);
						intent.putExtra("state","addprice");
						startActivity(intent);
							}
						}, "去加价");
					}
				}
			});
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Fast repeat taps are ignored, so only one details screen opens.
		if(!OnClickUtils.isFastClick()){
		Intent intent = new Intent(getActivity(),
				UnconfirmedOrderInfo.class);
		OrderData orderData = lists.get(position);
		intent.putExtra("orderData", orderData);
		startActivity(intent);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		updateData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// All orders come from one request, so loading more ends at once with result 0.
		refresh_view.loadmoreFinish(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sipping://去发单
			// Finds the home screen by name through ActivityManager rather than getActivity, and
			// calls startShipping on it.
			HomeActivity homeActivity = (HomeActivity) ActivityManager.getActivityForName("HomeActivity");
			homeActivity.startShipping();
			break;
		default:
			break;
		}
	}
	
}
