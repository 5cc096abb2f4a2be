/*
 * Lists the user's bills with a running total. onCreate sets up an empty list and calls
 * HttpApi.getUserIdAndId with this activity as the callback. onSuccess parses the reply into
 * Billdomain, fills the shared lists field read by MyAdapter, toggles the empty view and shows the
 * totals from UserFinance.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.domain.Billdomain;
import com.quanonor.shipper.http.HttpApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WatchBill extends BaseActivity{

	private ListView lv_;
	private LinearLayout ll_nogoods;
	private MyAdapter adapter;
	/**
	 * Shared by onSuccess, which replaces its contents, and MyAdapter, which renders it.
	 */
	private List<Billdomain.UserBill> lists = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_bill);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		lv_ = (ListView) findViewById(R.id.lv_);
		ll_nogoods = (LinearLayout) findViewById(R.id.ll_nogoods);
		adapter = new MyAdapter();
		lv_.setAdapter(adapter);
		HttpApi.getUserIdAndId(this, "0", "10");
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String json = ecf.startFilter(new String(response), getApplicationContext());
		if(!"".equals(json)){
			Billdomain billdomain = this.gson.fromJson(json, Billdomain.class);
			List<Billdomain.UserBill> userBills = billdomain.getUserBills();
			// With no bills the empty view is shown; otherwise the list is refilled and the empty
			// view hidden.
			if(userBills!=null&&userBills.size()>0){
				lists.clear();
				lists.addAll(userBills);
				adapter.notifyDataSetChanged();
				ll_nogoods.setVisibility(View.GONE);
			}else{
				ll_nogoods.setVisibility(View.VISIBLE);
			}
			// Totals are shown as returned, with no division, and are skipped when UserFinance is
			// absent.
			Billdomain.UserFinance userFinance = billdomain.getUserFinance();
			if(userFinance!=null){
				setViewText(R.id.tv_zzf, userFinance.getFreightTotalMoney());
				setViewText(R.id.tv_ywczf, userFinance.getWithdrawTotalMoney());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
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
			View view = View.inflate(getApplicationContext(), R.layout.item_bill, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			String billType = lists.get(position).getBillType();
			String title = "";
			// Bill type "2" is a refund and "4" a refund after a failed payment; other types show
			// an empty title.
			if("2".equals(billType)){
				title = "退款";
			}else if("4".equals(billType)){
				title = "支付失败退款";
			}
			// Amounts are stored in thousandths and truncated, so "12500" shows as "+12元"; every
			// row is prefixed with "+".
			String money = "+"+Long.parseLong(lists.get(position).getMoney())/1000+"元";
			tv_title.setText(title);
			tv_money.setText(money);
			tv_date.setText(lists.get(position).getCreateTime());
			return view;
		}
		
	}
}
