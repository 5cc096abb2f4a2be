/*
 * Hosts the three order lists in a NoScrollViewPager, with three top icons acting as tabs. A tab
 * tap resets all icons to their plain images, highlights the tapped one, moves the pager and asks
 * that page's fragment to reload. Pages are found by index, so the order built in initFragments
 * (unconfirmed, under way, history) must match the casts in onClick and allUpdateData.
 */
package com.quanonor.shipper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanonor.shipper.R;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单Fragment
 */
public class Order extends Fragment implements View.OnClickListener {
	private NoScrollViewPager nvp_order;
	private List<Fragment> fragments;
	private HomeActivity.MyViewPagerAdapter myViewPagerAdapter;
	private ImageView iv_confrim;
	private ImageView iv_history;
	private ImageView iv_unconfrim_;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		nvp_order = (NoScrollViewPager) view.findViewById(R.id.nvp_order);
		initFragments();
		initViewPagerAdapter();
		// A limit of 2 on either side of the current page keeps all three pages alive whichever
		// tab is shown.
		nvp_order.setOffscreenPageLimit(2);
		iv_confrim = (ImageView) view.findViewById(R.id.iv_confrim);
		iv_unconfrim_ = (ImageView) view.findViewById(R.id.iv_unconfrim_);
		iv_history = (ImageView) view.findViewById(R.id.iv_history);

		iv_confrim.setOnClickListener(this);
		iv_unconfrim_.setOnClickListener(this);
		iv_history.setOnClickListener(this);
		return view;
	}

	private void initViewPagerAdapter() {
		/** 设置Fragment ViewPager适配器 */
		myViewPagerAdapter = new HomeActivity.MyViewPagerAdapter(getChildFragmentManager(),
				fragments);
		nvp_order.setAdapter(myViewPagerAdapter);
	}

	private void initFragments() {
		UnconfirmedOrder fragment1 = new UnconfirmedOrder();
		UnderWayOrder fragment2 = new UnderWayOrder();
		HistoryOrder fragment3 = new HistoryOrder();
		fragments = new ArrayList<Fragment>();

		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
	}
	/**
	 * Lets other code switch tabs as if the icon were tapped, running the same highlight, page
	 * change and reload.
	 */
	public void performClickUnConfirm() {
		iv_unconfrim_.performClick();
	}

	/**
	 * iv_confrim is the under-way tab at index 1.
	 */
	public void performClickCrring() {
		iv_confrim.performClick();
	}
	
	public void performClickHistory() {
		iv_history.performClick();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_unconfrim_:
			resetTop();
			iv_unconfrim_.setImageResource(R.drawable.unconfirm_order_sel);
			nvp_order.setCurrentItem(0);
			UnconfirmedOrder unconfirmedOrder = (UnconfirmedOrder) fragments.get(0);
			unconfirmedOrder.updateData();
			break;
		case R.id.iv_confrim:
			resetTop();
			iv_confrim.setImageResource(R.drawable.confirm_order_sel);
			nvp_order.setCurrentItem(1);
			UnderWayOrder underway = (UnderWayOrder) fragments.get(1);
			underway.updateData();
			break;
		case R.id.iv_history:
			resetTop();
			iv_history.setImageResource(R.drawable.history_order_sel);
			nvp_order.setCurrentItem(2);
			HistoryOrder historyOrder = (HistoryOrder) fragments.get(2);
			historyOrder.updateData();
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads all three pages at once, whichever tab is selected.
	 */
	public void allUpdateData() {
		UnconfirmedOrder unconfirmedOrder = (UnconfirmedOrder) fragments.get(0);
		unconfirmedOrder.updateData();
		UnderWayOrder underway = (UnderWayOrder) fragments.get(1);
		underway.updateData();
		HistoryOrder historyOrder = (HistoryOrder) fragments.get(2);
		historyOrder.updateData();
		
	}
	
	/**
	 * Returns all three icons to their plain images so only the one set after this call is
	 * highlighted.
	 */
	private void resetTop() {
		iv_confrim.setImageResource(R.drawable.confirm_order_bg);
		iv_unconfrim_.setImageResource(R.drawable.unconfirm_order_bg);
		iv_history.setImageResource(R.drawable.history_order_bg);
	}
}
