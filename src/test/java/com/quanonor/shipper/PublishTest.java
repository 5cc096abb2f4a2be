/*
 * Drives one order through the Sipping form and back to Home. Each field is set through the screen
 * or dialog that its click opens, and the price suggestion is checked once a weight is typed. A
 * goods photo then goes through the pick-and-crop round trip. Before the real send, three ways of
 * losing the start point or the route are each shown to block sending. The new order is then read
 * back from Home's unconfirmed list and from its detail screen.
 */
package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.Sipping;
import com.quanonor.shipper.view.WheelView;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

/** Publishing an order through Sipping and its pickers; Home then lists it among the unconfirmed orders. */
public class PublishTest extends AppTestBase {

	@Test
	public void publishedOrderShowsAmongUnconfirmedOrders() throws Exception {
		HomeActivity home = login(SHIPPER, PASSWORD);
		click(home, R.id.ll_send_out);
		Activity sipping = follow();
		// An empty form is refused before any picker has set anything.
		click(sipping, R.id.btn_send);
		assertEquals("请填写完整", toast());

		click(sipping, R.id.tv_uninstal);
		tapRow(follow().findViewById(R.id.ll_city), 1);
		assertText("上海", sipping, R.id.tv_uninstal);
		click(sipping, R.id.et_address_info_start);
		tapRow(follow().findViewById(R.id.lv_poi), 0);
		assertText("上海市黄浦区上海市人民政府", sipping, R.id.et_address_info_start);

		click(sipping, R.id.tv_targetcity);
		Activity provinces = follow();
		// Row 3 of the provinces, then row 0 of its cities, must lead to 杭州, the destination the
		// price below rests on.
		tapRow(provinces.findViewById(R.id.lv_province), 3);
		tapRow(provinces.findViewById(R.id.lv_city), 0);
		assertText("杭州", sipping, R.id.tv_targetcity);
		click(sipping, R.id.et_address_info_end);
		Activity map = follow();
		ListView places = map.findViewById(R.id.lv_poi);
		// The end address goes through the search screen: typing part of a name lists the matching
		// places, and picking one moves the map back to it.
		click(map, R.id.rela_title);
		Activity search = follow();
		type(search, R.id.et_map_serach, "大厦");
		tapRow(search.findViewById(R.id.lv_poi), 0);
		// The map's list refreshes only after callbacks posted to the main thread, so the test
		// waits until 杭州大厦 heads it instead of tapping at once.
		waitUntil("places around 杭州大厦", () -> places.getCount() > 0
				&& "杭州大厦".equals(text(places.getAdapter().getView(0, null, places), R.id.tv_name)));
		tapRow(places, 0);
		assertText("浙江省拱墅区杭州大厦", sipping, R.id.et_address_info_end);

		click(sipping, R.id.tv_loading);
		pickDate(2030, 5, 1);
		click(sipping, R.id.tv_loading_hour);
		// Wheel index 14 shows as 14时; together with the date above, it gives the 2030-06-01
		// 14:00:00 start date that Home shows.
		AlertDialog hours = dialog();
		((WheelView) hours.findViewById(R.id.wheel_view_wv)).setSeletion(14);
		press(hours, AlertDialog.BUTTON_POSITIVE);
		assertText("14时", sipping, R.id.tv_loading_hour);
		click(sipping, R.id.tv_upload);
		pickDate(2030, 5, 3);
		assertText("2030年06月03日", sipping, R.id.tv_upload);
		click(sipping, R.id.tv_truck_type);
		chooseItem("请选择车型", 1);
		// Item 1 of the goods types is the one the detail screen later shows as 食品/饮料类.
		click(sipping, R.id.tv_goods_type);
		chooseItem("请选择货物类型", 1);

		assertText("0-0", sipping, R.id.tv_recommend_price);
		// 164 km great-circle, 10 t, with invoice: (200 + 164.324 * (1.5 + 0.6 * 10)) * 1.06, -10% .. +10%
		type(sipping, R.id.et_kg, "10");
		// The suggestion changes only after the weight is typed and may land later, so the test
		// waits for it to leave 0-0.
		waitUntil("suggested price", () -> !text(sipping, R.id.tv_recommend_price).equals("0-0"));
		// (200 + 164.324 × 7.5) × 1.06 = 1518.38, so 0.9 × 1518.38 = 1366.54 gives 1367 and 1.1 ×
		// 1518.38 = 1670.21 gives 1670, both rounded to the nearest whole number.
		assertText("1367-1670", sipping, R.id.tv_recommend_price);
		type(sipping, R.id.et_consignee_phone, "13912345678");
		type(sipping, R.id.et_money, "1500");

		click(sipping, R.id.rela_goods);
		chooseItem("上传图片", 1);
		// No gallery or crop app runs, so the test answers the pick intent with a content Uri
		// itself, then writes a 7 by 5 PNG where the crop intent's EXTRA_OUTPUT points and answers
		// that intent too.
		reply(nextExternal(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextExternal();
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(output.getPath());
		// The output folder may not exist yet, and without it ImageIO.write would fail.
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", photo);
		reply(crop, Activity.RESULT_OK, new Intent().setData(output).putExtra(MediaStore.EXTRA_OUTPUT, output));

		// Re-choosing the start city, or clearing its address, drops the start point and the route.
		click(sipping, R.id.tv_uninstal);
		tapRow(follow().findViewById(R.id.ll_city), 1);
		click(sipping, R.id.btn_send);
		assertEquals("请选择取货地点或者目的地", toast());
		// After each refusal the start address is picked again, which restores the start point and
		// the route before the next case.
		click(sipping, R.id.et_address_info_start);
		tapRow(follow().findViewById(R.id.lv_poi), 0);
		click(sipping, R.id.rela_start_clear);
		click(sipping, R.id.btn_send);
		assertEquals("请选择取货地点或者目的地", toast());
		click(sipping, R.id.et_address_info_start);
		tapRow(follow().findViewById(R.id.lv_poi), 0);
		// A failed route search (the map SDK answers null and its error code) leaves no distance either.
		((Sipping) sipping).onDriveRouteSearched(null, 1802);
		click(sipping, R.id.btn_send);
		assertEquals("请选择取货地点或者目的地", toast());
		click(sipping, R.id.et_address_info_start);
		tapRow(follow().findViewById(R.id.lv_poi), 0);

		click(sipping, R.id.btn_send);
		waitUntil("published", () -> "订单发布成功".equals(toast()));
		// A successful send closes Sipping and leaves Home on top.
		assertSame(home, top());
		ListView orders = home.findViewById(R.id.lv_unconfiremed);
		// Row 0 is then read as the new order, so once the list reaches 3 rows the newest order
		// must come first.
		waitUntil("the new order", () -> orders.getCount() == 3);
		View row = orders.getAdapter().getView(0, null, orders);
		assertEquals("发货日期:2030-06-01 14:00:00", text(row, R.id.tv_start_date));
		assertEquals("出发:上海", text(row, R.id.tv_start_city));
		assertEquals("上海市黄浦区上海市人民政府", text(row, R.id.tv_start_address));
		assertEquals("到达:杭州", text(row, R.id.tv_end_city));
		assertEquals("浙江省拱墅区杭州大厦", text(row, R.id.tv_end_address));

		tapRow(orders, 0);
		Activity detail = follow();
		assertText("食品/饮料类", detail, R.id.tv_goods_type);
		ImageView goods = detail.findViewById(R.id.iv_icon_goods);
		waitUntil("the goods photo", () -> goods.getDrawable() instanceof BitmapDrawable);
		// 7 by 5 is the image written for the crop reply, so this proves the uploaded photo is the
		// one the detail screen loads.
		assertEquals(7, ((BitmapDrawable) goods.getDrawable()).getBitmap().getWidth());
		assertEquals(5, ((BitmapDrawable) goods.getDrawable()).getBitmap().getHeight());
	}

	/**
	 * Fills in the date dialog the last click opened and confirms it; months count from 0 as in
	 * DatePicker, so 5 gives June, as the 2030年06月03日 check shows.
	 */
	private static void pickDate(int year, int month, int day) {
		AlertDialog picker = dialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month, day);
		press(picker, AlertDialog.BUTTON_POSITIVE);
	}
}
