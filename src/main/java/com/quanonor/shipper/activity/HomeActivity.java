/*
 * Hosts the two-page home screen: an Order page at index 0 and a My page at index 1 in a
 * NoScrollViewPager. The bottom views ll_order and ll_my switch between them, swap their icons and
 * refresh the page that is chosen. On creation it sends two requests: one fills AUTH_STATE and the
 * other sets the static pay_password_state. The ll_send_out view opens Sipping only when
 * AUTH_STATE is "3"; otherwise it fetches the state again first. Other screens call the start*
 * methods to jump to the order page and pick one of its tabs.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.AuthStatus;
import com.quanonor.shipper.fragment.My;
import com.quanonor.shipper.fragment.Order;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.OnClickUtils;
import com.quanonor.shipper.view.NoScrollViewPager;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @info:首页
 * */
public class HomeActivity extends BaseActivity {

	private ImageView iv_my;
	private ImageView iv_order;
	private NoScrollViewPager nvp_home;
	private List<Fragment> fragments;
	/**
	 * Starts as "0", so the send-out button will not open Sipping until a reply with authStatus
	 * "3" arrives; both getByUserId callbacks overwrite it.
	 */
	private String AUTH_STATE="0";
	/**
	 * Static and shared: Login writes the token here after a successful login, before it starts
	 * this activity.
	 */
	public static String token = "";
	/**
	 * Set to 1 when the hasPayPasswd reply is the text "true" and to 0 for any other non-empty
	 * reply; an empty reply leaves the last value in place.
	 */
	public static int pay_password_state = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.forceUpdate(getApplicationContext());
		iv_my = (ImageView) findViewById(R.id.iv_my);
		iv_order = (ImageView) findViewById(R.id.iv_order);
		nvp_home = (NoScrollViewPager) findViewById(R.id.nvp_home);

		// initFragments must run before initViewpager, because the adapter is built from the
		// fragments list and getCount reads its size.
		initFragments();
		initViewpager();
		
		setViewOnClick(R.id.ll_my, this);
		setViewOnClick(R.id.ll_order, this);
		setViewOnClick(R.id.ll_send_out,this);
		// The order page is page 0 and is shown first, so its icon starts out selected.
		iv_order.setImageResource(R.drawable.order_sel);
		HttpApi.getByUserId(new IHttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
				// An empty filtered response is treated as nothing to parse, and AUTH_STATE keeps
				// its current value.
				String response = ecf.startFilter(new String(responseString), getApplicationContext());
				if(!"".equals(response)){
					/**
					 * 3--已认证
					 * */
					AuthStatus autherStatus = gson.fromJson(response, AuthStatus.class);
					AUTH_STATE=autherStatus.getAuthStatus();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
				HomeActivity.this.onFailure(statusCode, headers, responseString, error);
			}
		});
		
		// The reply only updates the static pay_password_state for other screens to read; no view
		// changes here.
		HttpApi.hasPayPasswd(getCallBack());
	}

	private IHttpCallBack getCallBack() {
		IHttpCallBack callBack = new IHttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
				String response = ecf.startFilter(new String(responseString), getApplicationContext());
				if (!"".equals(response)) {
					if ("true".equals(response)) {
						pay_password_state = 1;
					} else {
						pay_password_state = 0;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
				HomeActivity.super.onFailure(statusCode, headers, responseString, error);	
			}
		};
		return callBack;
	}
	
	/**
	 * performClick runs onClick straight away, so this path goes through the same fast-click and
	 * AUTH_STATE checks as a real tap.
	 */
	public void startShipping(){
		findViewById(R.id.ll_send_out).performClick();
	}
	
	public void startUnConfirmOrder(){
		findViewById(R.id.ll_order).performClick();
		// Clicking ll_order first shows page 0 and refreshes it; index 0 must stay the Order
		// instance for this cast to hold.
		Order order = (Order) fragments.get(0);
		order.performClickUnConfirm();
	}
	
	public void startCrringOrder(){
		findViewById(R.id.ll_order).performClick();
		Order order = (Order) fragments.get(0);
		order.performClickCrring();
	}
	
	public void startHistoryOrder(){
		findViewById(R.id.ll_order).performClick();
		Order order = (Order) fragments.get(0);
		order.performClickHistory();
	}

	private void initViewpager() {

		MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
		nvp_home.setAdapter(adapter);
	}

	/**
	 * List order is page order, Order at 0 and My at 1, and both onClick and the start* methods
	 * index the list by those numbers.
	 */
	private void initFragments() {

		Fragment order = new Order();
		Fragment my = new My();

		fragments = new ArrayList<Fragment>();
		fragments.add(order);
		fragments.add(my);
	}

	/**
	 * Every request in this activity passes its own callback, so the activity-level success
	 * handler has nothing to do.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
	}

	/**
	 * Serves pages straight from the list it is given; the adapter keeps the caller's list rather
	 * than building its own.
	 */
	public static class MyViewPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_my:
			// Each tab branch clears both icons first and then marks the one picked, so only one
			// icon ever shows as selected.
			resetBottomView();
			iv_my.setImageResource(R.drawable.my_sel);
			nvp_home.setCurrentItem(1);
			My my = (My) fragments.get(1);
			my.updateData();
			break;
		case R.id.ll_order:
			resetBottomView();
			iv_order.setImageResource(R.drawable.order_sel);
			nvp_home.setCurrentItem(0);
			Order order = (Order) fragments.get(0);
			order.allUpdateData();
			break;
		case R.id.ll_send_out:
			// A fast repeated tap is ignored. For example, with AUTH_STATE still "0", a tap calls
			// getAuthState; if that reply says "3", Sipping opens, and otherwise a
			// not-authenticated message is shown.
			if(!OnClickUtils.isFastClick()){
				if("3".equals(AUTH_STATE)){
					startActivity(Sipping.class);
				}else{
					getAuthState();
			}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the same request as onCreate but acts on the result, opening Sipping or showing the
	 * message. Storing the state lets later taps skip the request once it is "3".
	 */
	private void getAuthState(){
		HttpApi.getByUserId(new IHttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
				String response = ecf.startFilter(new String(responseString), getApplicationContext());
				if(!"".equals(response)){
					/**
					 * 3--已认证
					 * */
					AuthStatus autherStatus = gson.fromJson(response, AuthStatus.class);
					AUTH_STATE=autherStatus.getAuthStatus();
					if("3".equals(AUTH_STATE)){
						startActivity(Sipping.class);
					}else{
						DialogUtils.showMessageDialog(HomeActivity.this, "未认证", "用户当前未认证,请等待认证!");
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
				HomeActivity.this.onFailure(statusCode, headers, responseString, error);
			}
		});
	}

	private void resetBottomView() {

		iv_my.setImageResource(R.drawable.my_bg);
		iv_order.setImageResource(R.drawable.order_bg);
	}
}
