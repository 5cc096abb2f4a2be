/*
 * Covers Home's Orders page: the publish button for verified and unverified shippers, the
 * unconfirmed, under-way and history lists and their icons, tab switching on the
 * NoScrollViewPager, pulls that get a full, an empty or no reply, Home closing before its replies,
 * and an unconfirmed order's detail, price rise, closing and choice of driver. Pulls are played as
 * raw touch events on the list's parent layout, and the refresh head's state_tv text tells when a
 * pull has ended. Orders closed directly through HttpApi play changes made from another device, so
 * a list stays stale until it is pulled.
 */
package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.FreightServer;
import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.quanonor.shipper.activity.DriverInfo;
import com.quanonor.shipper.activity.DriverList;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.Sipping;
import com.quanonor.shipper.activity.UnconfirmedOrderInfo;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.view.NoScrollViewPager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The publish button, the three order lists, an unconfirmed order's detail, its drivers. */
public class OrdersTest extends AppTestBase {

	@Test
	public void publishButtonOpensPublishingForTheVerifiedShipper() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		// A tap too soon after the previous one is ignored; waiting first makes this click count.
		afterLastTap();
		click(home, R.id.ll_send_out);
		// A verified shipper goes straight to the Sipping publishing screen.
		assertTrue(follow() instanceof Sipping);
	}

	@Test
	public void shipperWithoutOrdersSeesPlaceholdersAndMayNotPublishUnverified() {
		HomeActivity home = login(FAILED_SHIPPER, PASSWORD);
		View empty = placeholder(home, R.id.lv_unconfiremed);
		// isShown holds only on the current page, so the placeholders of the other two pages are
		// checked by visibility alone.
		waitUntil("the empty lists", () -> empty.isShown()
				&& placeholder(home, R.id.lv_under_way).getVisibility() == View.VISIBLE
				&& placeholder(home, R.id.lv_history).getVisibility() == View.VISIBLE);
		// An empty reply ends a pull on each list.
		for (int[] tab : new int[][] {{R.id.iv_unconfrim_, R.id.lv_unconfiremed}, {R.id.iv_confrim, R.id.lv_under_way},
				{R.id.iv_history, R.id.lv_history}}) {
			click(home, tab[0]);
			ListView list = home.findViewById(tab[1]);
			pull(list);
			// With nothing to load, the pull still ends with the success text.
			waitUntil("the pull ended", () -> "刷新成功".equals(head(list)));
		}
		click(home, R.id.iv_unconfrim_);
		afterLastTap();
		click(home, R.id.ll_send_out);
		press(dialogSaying("用户当前未认证,请等待认证!"), AlertDialog.BUTTON_POSITIVE);
		afterLastTap();
		// The placeholder's own publish button gives the same refusal as the top button.
		empty.findViewById(R.id.btn_sipping).performClick();
		AlertDialog notVerified = dialogSaying("用户当前未认证,请等待认证!");
		assertEquals("未认证", String.valueOf(shadowOf(notVerified).getTitle()));

		// A pull that gets no reply ends as failed (the client's retries move the clock on, so the head may
		// already be hidden again when the test looks: its texts are recorded).
		press(notVerified, AlertDialog.BUTTON_POSITIVE);
		click(home, R.id.iv_history);
		ListView history = home.findViewById(R.id.lv_history);
		// Lets the replies still in flight arrive before the server stops, so only the coming pull
		// goes unanswered.
		repliesFor(1000);
		// Moves the main looper one second on so delayed UI work from the earlier pulls has run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		List<String> shown = new ArrayList<>();
		((TextView) ((View) history.getParent()).findViewById(R.id.state_tv)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				shown.add(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// With the backend stopped the pull gets no reply and has to end as failed.
		FreightServer.stop();
		pull(history);
		waitUntil("the failed pull ended", () -> shown.contains("刷新失败"));
	}

	@Test
	public void ordersTabListsSwitchesAndRefreshesOnPull() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		ListView unconfirmed = home.findViewById(R.id.lv_unconfiremed);
		ListView underWay = home.findViewById(R.id.lv_under_way);
		ListView history = home.findViewById(R.id.lv_history);
		// Seed counts: 2 unconfirmed, 4 under way, 3 history.
		waitUntil("the three lists", () -> unconfirmed.getCount() == 2 && underWay.getCount() == 4
				&& history.getCount() == 3);
		assertEquals("出发:北京", rowText(unconfirmed, 0, R.id.tv_start_city));
		assertEquals("0", rowText(unconfirmed, 0, R.id.tv_qd));
		assertEquals("到达:杭州", rowText(unconfirmed, 1, R.id.tv_end_city));
		assertEquals("4", rowText(unconfirmed, 1, R.id.tv_qd));
		// Expected state icons for under-way rows 0 to 3, newest first.
		int[] states = {R.drawable.icon_yqs, R.drawable.icon_ysd, R.drawable.icon_ysz, R.drawable.icon_qhz};
		for (int i = 0; i < 4; i++) {
			assertEquals(states[i], icon(underWay, i, R.id.iv_order_state));
		}
		assertEquals("发货日期:2026-12-17 07:00:00", rowText(underWay, 3, R.id.tv_start_date));
		assertEquals(R.drawable.icon_ypj, icon(history, 0, R.id.iv_order_state));
		assertEquals(R.drawable.icon_sjzp, icon(history, 0, R.id.iv_evaluate));
		assertEquals(R.drawable.icon_ygb, icon(history, 1, R.id.iv_order_state));
		assertEquals(R.drawable.icon_sjhp, icon(history, 1, R.id.iv_evaluate));
		assertEquals(R.drawable.icon_ygb, icon(history, 2, R.id.iv_order_state));
		// The oldest history order had no driver, so its call-driver row is hidden.
		assertEquals(View.GONE, row(history, 2).findViewById(R.id.ll_call_driver).getVisibility());

		NoScrollViewPager pages = home.findViewById(R.id.nvp_order);
		click(home, R.id.iv_history);
		// Pages are 0 unconfirmed, 1 under way, 2 history; the chosen tab shows its _sel picture
		// and the one left reverts to _bg.
		assertEquals(2, pages.getCurrentItem());
		assertEquals(R.drawable.history_order_sel, drawableOf(home.findViewById(R.id.iv_history)));
		click(home, R.id.iv_confrim);
		assertEquals(1, pages.getCurrentItem());
		assertEquals(R.drawable.confirm_order_sel, drawableOf(home.findViewById(R.id.iv_confrim)));
		assertEquals(R.drawable.history_order_bg, drawableOf(home.findViewById(R.id.iv_history)));
		click(home, R.id.iv_unconfrim_);
		assertEquals(0, pages.getCurrentItem());
		assertEquals(R.drawable.unconfirm_order_sel, drawableOf(home.findViewById(R.id.iv_unconfrim_)));
		assertEquals(R.drawable.confirm_order_bg, drawableOf(home.findViewById(R.id.iv_confrim)));

		// The order closes on the server only; the list keeps 2 rows until a pull reloads it.
		closeElsewhere("1002");
		assertEquals(2, unconfirmed.getCount());
		pull(unconfirmed);
		waitUntil("the list reloaded", () -> unconfirmed.getCount() == 1);
		assertEquals("出发:上海", rowText(unconfirmed, 0, R.id.tv_start_city));
		assertEquals("刷新成功", head(unconfirmed));

		closeElsewhere("1001");
		// Moves the clock on so the previous refresh has settled before the next pull starts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pull(unconfirmed);
		// An emptied list still ends the pull as succeeded and then shows its placeholder.
		waitUntil("the emptied list", () -> unconfirmed.getCount() == 0 && "刷新成功".equals(head(unconfirmed)));
		assertEquals(View.VISIBLE, placeholder(home, R.id.lv_unconfiremed).getVisibility());
	}

	/** Home closed before its lists and counters arrive: the replies find their pages gone. */
	@Test
	public void homeClosedBeforeItsRepliesArrive() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		click(home, R.id.ll_my);
		// Finishing Home right after switching tab leaves its list and counter requests
		// outstanding.
		home.finish();
		waitUntil("Home gone", () -> top() == null);
		// A callback that still reached for Home would throw here.
		repliesFor(1500);
	}

	@Test
	public void unconfirmedOrderShowsNoDriverDialogTakesMoreMoneyAndCloses() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		ListView unconfirmed = home.findViewById(R.id.lv_unconfiremed);
		tapRow(unconfirmed, 0);
		UnconfirmedOrderInfo info = follow();
		assertText("北京", info, R.id.tv_start_city);
		click(info, R.id.tv_watch_driver);
		// No driver has taken the order, so the dialog offers a price rise; the negative button
		// declines it.
		press(dialogSaying("还没有司机抢单,要去加价吸引更多司机吗?"), AlertDialog.BUTTON_NEGATIVE);

		type(info, R.id.et_ad_order_money, "0");
		click(info, R.id.btn_add_order_money);
		// An increase of 0 is refused and the price stays 5800.
		press(dialogSaying("请输入有效金额"), AlertDialog.BUTTON_POSITIVE);
		assertText("5800", info, R.id.tv_money);
		type(info, R.id.et_ad_order_money, "200");
		click(info, R.id.btn_add_order_money);
		press(dialogSaying("确认要加价200元吗?"), AlertDialog.BUTTON_POSITIVE);
		// 5800 + 200 gives 6000 once the server confirms.
		waitUntil("the new money", () -> "6000".equals(text(info, R.id.tv_money)));
		assertEquals("加价成功", toast());

		click(info, R.id.tv_close_order);
		press(dialogSaying("确定要关闭当前订单吗?"), AlertDialog.BUTTON_POSITIVE);
		// Closing returns to Home, where the closed order is gone and one row is left.
		waitUntil("back on Home with one order left", () -> top() == home && unconfirmed.getCount() == 1);
		assertEquals("出发:上海", rowText(unconfirmed, 0, R.id.tv_start_city));
	}

	@Test
	public void choosingADriverPutsTheOrderUnderWay() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		ListView unconfirmed = home.findViewById(R.id.lv_unconfiremed);
		tapRow(unconfirmed, 1);
		UnconfirmedOrderInfo info = follow();
		click(info, R.id.tv_watch_driver);
		DriverList drivers = follow();
		ListView rows = drivers.findViewById(R.id.lv_);
		// Rows 2 and 3 are trucks with missing data, covered below.
		waitUntil("the four drivers", () -> rows.getCount() == 4);
		assertEquals("张建国", rowText(rows, 0, R.id.tv_driver_name));
		assertEquals("沪B35812", rowText(rows, 0, R.id.tv_chp));
		assertEquals("车辆信息:厢式车", rowText(rows, 0, R.id.tv_car_type));
		assertEquals("6.8米", rowText(rows, 0, R.id.tv_car_length));
		assertEquals("8吨/35方", rowText(rows, 0, R.id.tv_car_weight));
		// Trucks without a photo, with an empty weight, or with neither capacity.
		assertEquals("20方", rowText(rows, 2, R.id.tv_car_weight));
		// With neither weight nor volume the text is empty rather than a lone slash.
		assertEquals("", rowText(rows, 3, R.id.tv_car_weight));
		tapRow(rows, 3);
		DriverInfo noCapacity = follow();
		assertText("钱永明", noCapacity, R.id.tv_driver_name);
		assertText("", noCapacity, R.id.tv_car_weight);
		click(noCapacity, R.id.rela_back);
		tapRow(rows, 1);
		DriverInfo driver = follow();
		assertText("李卫东", driver, R.id.tv_driver_name);
		assertText("豫A52718", driver, R.id.tv_car_num);
		assertText("车型:平板车", driver, R.id.tv_car_type);
		assertText("车长:12.5米", driver, R.id.tv_car_length);
		// With both values present, weight and volume are joined by a slash.
		assertText("载重/容积:30吨/60方", driver, R.id.tv_car_weight);

		click(driver, R.id.tv_send_order);
		press(dialogSaying("确认选择当前司机吗?"), AlertDialog.BUTTON_POSITIVE);
		ListView underWay = home.findViewById(R.id.lv_under_way);
		// Choosing a driver moves the order: under way grows from 4 to 5, unconfirmed falls from 2
		// to 1, and Home returns on the under-way page.
		waitUntil("Home with the order under way", () -> top() == home && underWay.getCount() == 5
				&& unconfirmed.getCount() == 1);
		assertEquals(1, ((NoScrollViewPager) home.findViewById(R.id.nvp_order)).getCurrentItem());
		// The chosen order is placed last, as row 4, waiting for pickup.
		assertEquals("出发:上海", rowText(underWay, 4, R.id.tv_start_city));
		assertEquals(R.drawable.icon_qhz, icon(underWay, 4, R.id.iv_order_state));
	}

	private static View placeholder(Activity home, int listId) {
		// The list sits in a refresh layout whose parent holds the ll_nogoods placeholder.
		return ((View) home.findViewById(listId).getParent().getParent()).findViewById(R.id.ll_nogoods);
	}

	/** Closes an order by a call of its own, as another device of the shipper would. */
	private static void closeElsewhere(String orderId) {
		// A one-element array so the anonymous callback can set it.
		boolean[] closed = {false};
		// A failure leaves the flag false, so the wait below never succeeds.
		HttpApi.closeOrder(new IHttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				closed[0] = true;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
			}
		}, orderId);
		waitUntil("order " + orderId + " closed by another call", () -> closed[0]);
	}

	/** Lets the replies in flight arrive for this long. */
	private static void repliesFor(long millis) {
		// Measured on the wall clock, so the real network replies get the full time.
		long end = System.currentTimeMillis() + millis;
		waitUntil(millis + " ms of replies", () -> System.currentTimeMillis() > end);
	}

	/** The text of the pull-to-refresh head above the list. */
	private static String head(ListView list) {
		return text((View) list.getParent(), R.id.state_tv);
	}

	private static String rowText(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	private static int icon(ListView list, int position, int id) {
		return drawableOf(row(list, position).findViewById(id));
	}

	/** A finger drawn down 160 px from the top of the list, then lifted. */
	private static void pull(ListView list) {
		View layout = (View) list.getParent();
		// Every event shares one timestamp; only the positions matter.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves to y 50, 90, 130 and 170, ending 160 px below the touch at y 10.
		for (int y = 50; y <= 170; y += 40) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 170, 0));
	}
}
