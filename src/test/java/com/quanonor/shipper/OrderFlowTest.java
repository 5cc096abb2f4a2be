/*
 * Walks seeded orders through their life on Home's Orders page: shipping and signing for under-way
 * orders, paying a signed order through the Ping++ payment screen, paying with the backend down,
 * and rating a driver from history. Rows are opened by position, so each test relies on the list
 * order given in the doc comments, and a row's state icon is waited on to see its list reload
 * after an action. PaymentActivity reports a failed payment unless answerForTest sets another
 * answer, and the paying test resets it in finally so later tests get the failure default again.
 */
package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import backend.FreightServer;
import com.pingplusplus.android.PaymentActivity;
import com.quanonor.shipper.activity.DriverEvaluate;
import com.quanonor.shipper.activity.HistoryOrderInfoAlreadyEvaluate;
import com.quanonor.shipper.activity.HistoryOrderInfoClose;
import com.quanonor.shipper.activity.HistoryOrderInfoWaitEvaluate;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.Pay;
import com.quanonor.shipper.activity.PayResult;
import com.quanonor.shipper.activity.UnderWayOrderInfoCarrying;
import com.quanonor.shipper.activity.UnderWayOrderInfoDelivery;
import com.quanonor.shipper.activity.UnderWayOrderInfoPickuping;
import com.quanonor.shipper.activity.UnderWayOrderInfoSignFor;
import org.junit.Test;

/** Under-way orders by status, paying a signed order, history and rating the driver. */
public class OrderFlowTest extends AppTestBase {

	/** The seed's under-way list, newest first: 1006 signed (5), 1005 delivered (4), 1004 carrying (3), 1003 (2). */
	@Test
	public void underWayOrdersAreShippedAndSignedFor() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		// iv_confrim selects the under-way tab; row 0 is its newest order.
		ListView orders = ordersTab(home, R.id.iv_confrim, R.id.lv_under_way);

		// Row 3 is 1003, the oldest, waiting for pickup.
		Activity pickup = open(orders, 3);
		assertTrue(pickup instanceof UnderWayOrderInfoPickuping);
		// Two status rows, newest first.
		ListView steps = statusRows(pickup, 2);
		assertEquals("您已于2026-12-11确认司机", info(steps, 0));
		assertEquals("您已于2026-12-10发布订单", info(steps, 1));
		click(pickup, R.id.tv_send_order);
		press(dialogSaying("确认要发货吗?"), AlertDialog.BUTTON_POSITIVE);
		waitUntil("the shipment confirmed", () -> top() == home);
		assertEquals("发货成功", toast());
		// After shipping, the list reloads and row 3 turns to the icon_ysz icon, carrying.
		waitUntil("1003 carrying", () -> icon(orders, 3) == R.drawable.icon_ysz);
		Activity carrying = open(orders, 3);
		assertTrue(carrying instanceof UnderWayOrderInfoCarrying);
		click(carrying, R.id.rela_back);

		// Row 1 is 1005, delivered.
		Activity delivered = open(orders, 1);
		assertTrue(delivered instanceof UnderWayOrderInfoDelivery);
		assertEquals("司机于2026-12-12将货物送达", info(statusRows(delivered, 4), 0));
		click(delivered, R.id.tv_send_order);
		press(dialogSaying("确认要签收吗?"), AlertDialog.BUTTON_POSITIVE);
		waitUntil("signed for", () -> top() == home);
		assertEquals("签收成功", toast());
		waitUntil("1005 signed", () -> icon(orders, 1) == R.drawable.icon_yqs);
		Activity signed = open(orders, 1);
		assertTrue(signed instanceof UnderWayOrderInfoSignFor);
		// The signing is stamped with the day the test runs, so only the date's shape is matched.
		assertTrue(info(statusRows(signed, 5), 0).matches("您已于\\d{4}-\\d\\d-\\d\\d签收"));
	}

	/** The billing stand-in answers unpaid unless the test says otherwise. */
	@Test
	public void theSignedOrderIsPaidAfterAFailedPayment() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		// Row 0 is 1006, already signed; its tv_evaluate button opens Pay.
		Activity signed = open(ordersTab(home, R.id.iv_confrim, R.id.lv_under_way), 0);
		click(signed, R.id.tv_evaluate);
		Pay pay = follow();
		assertText("1350.50", pay, R.id.tv_money);
		click(pay, R.id.rela_wx);
		// The two payment choices act as a pair: checking one unchecks the other.
		assertEquals(R.drawable.icon_check_sel, drawableOf(pay.findViewById(R.id.iv_wx)));
		assertEquals(R.drawable.icon_check_bg, drawableOf(pay.findViewById(R.id.iv_zfb)));
		click(pay, R.id.btn_send);
		// The first payment fails by the default answer, and a dialog says so.
		assertTrue(follow() instanceof PaymentActivity);
		press(dialogSaying("付款失败!"), AlertDialog.BUTTON_POSITIVE);

		click(pay, R.id.rela_zfb);
		assertEquals(R.drawable.icon_check_bg, drawableOf(pay.findViewById(R.id.iv_wx)));
		assertEquals(R.drawable.icon_check_sel, drawableOf(pay.findViewById(R.id.iv_zfb)));
		// Only the next payment succeeds; finally sets null again so the success cannot leak into
		// later tests.
		PaymentActivity.answerForTest("success");
		try {
			click(pay, R.id.btn_send);
			// The first follow passes the payment screen, the second reaches PayResult.
			follow();
			PayResult result = follow();
			assertText("1006", result, R.id.tv_order_id);
			assertText("1350.50", result, R.id.tv_money);
		} finally {
			PaymentActivity.answerForTest(null);
		}
	}

	@Test
	public void payingWithoutNetworkSaysSo() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		Activity signed = open(ordersTab(home, R.id.iv_confrim, R.id.lv_under_way), 0);
		click(signed, R.id.tv_evaluate);
		Pay pay = follow();
		// The backend stops only after Pay has opened, so only the payment request meets the dead
		// network.
		FreightServer.stop();
		click(pay, R.id.btn_send);
		dialogSaying("网络异常，请稍后重试");
		// The error dialog leaves the user on the same Pay screen.
		assertSame(pay, top());
	}

	/** The history list, newest first: 1009 rated, 1008 awaiting a rating, 1007 closed without a driver. */
	@Test
	public void historyOrdersOpenByStateAndTheDriverIsRated() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		ListView orders = ordersTab(home, R.id.iv_history, R.id.lv_history);
		// Row 2 is 1007, closed without a driver.
		Activity closed = open(orders, 2);
		assertTrue(closed instanceof HistoryOrderInfoClose);
		click(closed, R.id.rela_back);

		Activity waiting = open(orders, 1);
		assertTrue(waiting instanceof HistoryOrderInfoWaitEvaluate);
		click(waiting, R.id.tv_evaluate);
		DriverEvaluate rate = follow();
		click(rate, R.id.iv_js_2);
		click(rate, R.id.iv_jj_3);
		click(rate, R.id.iv_fw_4);
		click(rate, R.id.btn_send);
		// Three of the four rating rows are set, so sending is refused.
		assertEquals("请评价完每一项", toast());
		click(rate, R.id.iv_sd_3);
		click(rate, R.id.btn_send);
		waitUntil("the rating sent", () -> top() == home);
		assertEquals("评价司机成功,感谢使用!", toast());
		// The reloaded list shows 1008 with the icon_ypj icon, rated.
		waitUntil("1008 rated", () -> icon(orders, 1) == R.drawable.icon_ypj);
		Activity rated = open(orders, 1);
		assertTrue(rated instanceof HistoryOrderInfoAlreadyEvaluate);
		assertText("中评", rated, R.id.tv_evaluate);
	}

	/** Opens a tab of Home's Orders page and waits for its list's rows. */
	private static ListView ordersTab(HomeActivity home, int tab, int list) {
		// Clicking the tab switches the page; its rows arrive asynchronously.
		click(home, tab);
		ListView rows = home.findViewById(list);
		waitUntil("rows", () -> rows.getAdapter().getCount() > 0);
		return rows;
	}

	/** Taps a row and follows the screen it opens. */
	private static <T extends Activity> T open(ListView list, int position) {
		tapRow(list, position);
		return follow();
	}

	/**
	 * Waits for an exact count, so an extra or missing status row fails here.
	 */
	private static ListView statusRows(Activity screen, int count) {
		ListView rows = screen.findViewById(R.id.lv_);
		waitUntil("status history", () -> rows.getAdapter().getCount() == count);
		return rows;
	}

	private static String info(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_info)).getText().toString();
	}

	/**
	 * The resource id of the row's state icon, compared with R.drawable ids.
	 */
	private static int icon(ListView list, int position) {
		return drawableOf(row(list, position).findViewById(R.id.iv_order_state));
	}
}
