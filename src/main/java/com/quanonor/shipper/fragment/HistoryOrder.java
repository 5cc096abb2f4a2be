/*
 * Shows the shipper's past orders in a pull-to-refresh list and reloads them from the server each
 * time the fragment resumes or the user pulls down. updateData fills two shared stores, the order
 * list and a map of evaluation lists keyed by order id, and the adapter reads both while drawing
 * each row. While drawing, the adapter rewrites status "6" into "7", "8" or "9", and onItemClick
 * later relies on those rewritten statuses to choose which detail screen to open. The hosting
 * activity must be HomeActivity, because its filter and gson instance decode the reply.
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
import com.quanonor.shipper.activity.HistoryOrderInfoAlreadyEvaluate;
import com.quanonor.shipper.activity.HistoryOrderInfoClose;
import com.quanonor.shipper.activity.HistoryOrderInfoWaitEvaluate;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.EvaluationBean;
import com.quanonor.shipper.domain.OrderData;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.OnClickUtils;
import com.quanonor.shipper.view.PullToRefreshLayout;
import com.quanonor.shipper.view.PullableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史订单
 *
 */
public class HistoryOrder extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * The rows are drawn from lists, and evaluations is looked up by order id while drawing and on
	 * click; both are replaced only by updateData.
	 */
	private PullableListView lv_history;
	private HistoryAdapter historyAdapter;
	private List<OrderData> lists = new ArrayList<OrderData>();
	private Map<String, List<EvaluationBean>> evaluations = new HashMap<String, List<EvaluationBean>>();
	private PullToRefreshLayout refresh_view;
	/**
	 * The placeholder shown when the server returns no orders.
	 */
	private LinearLayout ll_nogoods;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_order,
				container, false);
		lv_history = (PullableListView) view.findViewById(R.id.lv_history);
		ll_nogoods = (LinearLayout) view.findViewById(R.id.ll_nogoods);
		historyAdapter = new HistoryAdapter();
		refresh_view = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		// Registering the fragment as refresh listener routes pull-down to onRefresh and pull-up
		// to onLoadMore.
		refresh_view.setOnRefreshListener(HistoryOrder.this);
		lv_history.setAdapter(historyAdapter);
		lv_history.setOnItemClickListener(HistoryOrder.this);
		view.findViewById(R.id.btn_sipping).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means returning from a detail screen shows the current server
		// state.
		updateData();
	}

	/**
	 * 更新数据
	 */
	public void updateData() {
		HttpApi.getHistoryOrdersPage(new IHttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The host must be HomeActivity, because its ecf filter and gson instance do the
				// decoding. A reply that arrives after the fragment left its activity is dropped.
				HomeActivity activity = (HomeActivity) getActivity();
				if (activity == null) {
					return;
				}
				String realData = activity.ecf.startFilter(new String(
						responseBody), HistoryOrder.this.getActivity());
				// An empty filtered result leaves the rows and the placeholder as they were, and
				// ends a pull as failed.
				if (!"".equals(realData)) {
					String ordersJson = "";
					String evaluationJson = "";
					// Both fields are read inside one try, so if "orders" is missing,
					// "evaluationMap" is never read and both strings stay empty; gson then yields
					// null for both, and the checks below keep the old evaluations and the old
					// rows.
					try {
						ordersJson = new JSONObject(realData)
								.getString("orders");
						evaluationJson = new JSONObject(realData)
								.getString("evaluationMap");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Type type = new TypeToken<List<OrderData>>() {
					}.getType();
					Type type2 = new TypeToken<Map<String, List<EvaluationBean>>>() {
					}.getType();
					List<OrderData> orders = activity.gson.fromJson(ordersJson,
							type);
					Map<String, List<EvaluationBean>> evaluation = activity.gson
							.fromJson(evaluationJson, type2);
					if (evaluation != null) {
						evaluations.clear();
						evaluations.putAll(evaluation);
					}
					// An empty or missing order list shows the placeholder but does not clear
					// lists, so previously loaded rows remain behind it.
					if (orders == null || orders.size() == 0) {
						ll_nogoods.setVisibility(View.VISIBLE);
					} else {
						ll_nogoods.setVisibility(View.GONE);
						lists.clear();
						lists.addAll(orders);
						historyAdapter.notifyDataSetChanged();
					}
				}
				// 0 reports a finished pull as successful and 1 as failed; a filtered result of ""
				// counts as failure even though the request itself succeeded.
				refresh_view.refreshFinish("".equals(realData) ? 1 : 0);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network or server failure only ends the pull animation; the rows shown before
				// stay as they were.
				refresh_view.refreshFinish(1);
			}
		});

	}

	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return lists.size();
		}

		/**
		 * Rows are reached only by position through lists, so getItem and getItemId return
		 * placeholders.
		 */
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
			// A fresh row is inflated on every call and convertView is not reused.
			convertView = View.inflate(getActivity(), R.layout.item_history,
					null);
			final OrderData orderData = lists.get(position);
			TextView tv_start_date = (TextView) convertView
					.findViewById(R.id.tv_start_date);
			TextView tv_start_city = (TextView) convertView
					.findViewById(R.id.tv_start_city);
			TextView tv_end_city = (TextView) convertView
					.findViewById(R.id.tv_end_city);
			TextView tv_start_address = (TextView) convertView
					.findViewById(R.id.tv_start_address);
			TextView tv_end_address = (TextView) convertView
					.findViewById(R.id.tv_end_address);
			LinearLayout ll_call_driver = (LinearLayout) convertView
					.findViewById(R.id.ll_call_driver);
			ImageView iv_order_state = (ImageView) convertView
					.findViewById(R.id.iv_order_state);
			ImageView iv_evaluate = (ImageView) convertView
					.findViewById(R.id.iv_evaluate);
			TextView tv_remark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			tv_start_date.setText("发货日期:" + orderData.getStartDate());
			tv_start_city.setText("出发:" + orderData.getStartCityName());
			tv_end_city.setText("到达:" + orderData.getTargetCityName());
			tv_start_address.setText(orderData.getStartAddress());
			tv_end_address.setText(orderData.getTargetAddress());
			tv_remark.setText(orderData.getComments());
			String status = orderData.getStatus();
			// Status "6" is resolved once per draw and written back into lists, so later draws
			// take the "7", "8" or "9" branch directly and onItemClick sees the same value; for
			// example, a "6" order with a driver number and a type "1" evaluation becomes "9" with
			// the evaluated icon.
			if ("6".equals(status)) {
				String driverMobile = orderData.getDriverMobile();
				// No driver number turns the order into closed status "7" and hides the call
				// button.
				if (driverMobile == null) {
					lists.get(position).setStatus("7");
					iv_order_state.setImageResource(R.drawable.icon_ygb);
					ll_call_driver.setVisibility(View.GONE);
				} else {
					List<EvaluationBean> list = evaluations
							.get(orderData.getId());
					boolean isEvaluation = false;
					if (list != null) {
						// The loop keeps going after a match, so any type "1" entry in the list is
						// enough to mark the order as evaluated.
						for (EvaluationBean bean : list) {
							if ("1".equals(bean.getType())) {
								isEvaluation = true;
							}
						}
					}
					if (!isEvaluation) {
						iv_order_state.setImageResource(R.drawable.icon_ygb);
						lists.get(position).setStatus("8");
						ll_call_driver.setVisibility(View.VISIBLE);
					} else {
						iv_order_state.setImageResource(R.drawable.icon_ypj);
						lists.get(position).setStatus("9");
						ll_call_driver.setVisibility(View.VISIBLE);
					}
				}
			} else if ("7".equals(status)) {
				iv_order_state.setImageResource(R.drawable.icon_ygb);
				ll_call_driver.setVisibility(View.GONE);
			} else if ("8".equals(status)) {
				iv_order_state.setImageResource(R.drawable.icon_ygb);
				ll_call_driver.setVisibility(View.VISIBLE);
			} else if ("9".equals(status)) {
				iv_order_state.setImageResource(R.drawable.icon_ypj);
				ll_call_driver.setVisibility(View.VISIBLE);
			}
			List<EvaluationBean> list = evaluations.get(orderData.getId());
			// The rating badge starts hidden and appears only if a type "2" evaluation exists;
			// with several, the last one decides the icon.
			iv_evaluate.setVisibility(View.GONE);
			if (list != null) {
				for (EvaluationBean evaluationBean : list) {
					if ("2".equals(evaluationBean.getType())) {
						iv_evaluate.setVisibility(View.VISIBLE);
						// getStarLevelAvg must hold a decimal number, or parseDouble throws and
						// the row cannot be drawn.
						double avg = Double.parseDouble(evaluationBean
								.getStarLevelAvg());
						// The average maps to three badges: 1.5 gives the first icon, anything
						// from 2 to 3 inclusive the middle one, and 3.5 the last.
						if (avg < 2) {
							iv_evaluate.setImageResource(R.drawable.icon_sjcp);// 差评
						} else if (avg > 3) {
							iv_evaluate.setImageResource(R.drawable.icon_sjhp);// 好评
						} else {
							iv_evaluate.setImageResource(R.drawable.icon_sjzp);// 中评
						}
					}
				}
			}
			ll_call_driver.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The number is read again at click time from the same OrderData the row was
					// drawn from, and the dialog's confirm button places the call.
					final String driverMobile = orderData.getDriverMobile();
					DialogUtils.showButtonSelectDialog(getActivity(), "呼叫",
							orderData.getDriverMobile(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									// ACTION_CALL dials straight away and needs the Android
									// CALL_PHONE permission.
									Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + driverMobile));
									startActivity(intent);
									dialog.dismiss();
								}
							}, "呼叫");
				}
			});
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rapid repeated taps are dropped so one tap opens only one detail screen.
		if (OnClickUtils.isFastClick()) {
			return;
		}
		String status = lists.get(position).getStatus();
		OrderData orderData = lists.get(position);
		// Only statuses "7", "8" and "9" open a screen; any other status, including a "6" not yet
		// rewritten by getView, does nothing on click.
		if ("7".equals(status)) {
			// 已关闭
			Intent inent = new Intent(getActivity(),HistoryOrderInfoClose.class);
			inent.putExtra("orderData", orderData);
			getActivity().startActivity(inent);
		} else if ("8".equals(status)) {
			// 待评价
			Intent inent = new Intent(getActivity(),HistoryOrderInfoWaitEvaluate.class);
			inent.putExtra("orderData", orderData);
			getActivity().startActivity(inent);
		} else if ("9".equals(status)) {
			// 已评价
			Intent inent = new Intent(getActivity(),HistoryOrderInfoAlreadyEvaluate.class);
			inent.putExtra("orderData", orderData);
			if (evaluations.get(orderData.getId()) != null) {
				List<EvaluationBean> list = evaluations.get(orderData.getId());
				// If several type "1" evaluations exist, the last one is the extra the detail
				// screen receives; with none, no extra is added.
				for (EvaluationBean evaluationBean : list) {
					if ("1".equals(evaluationBean.getType())) {
						inent.putExtra("evaluation", evaluationBean);
					}
				}
			}
			getActivity().startActivity(inent);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		updateData();

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// No paging exists, so pull-up ends at once as successful without loading anything.
		refresh_view.loadmoreFinish(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sipping:
			// 立即发货
			HomeActivity parentActivity = (HomeActivity) ActivityManager
					.getActivityForName("HomeActivity");
			parentActivity.startShipping();
			break;

		default:
			break;
		}

	}
}
