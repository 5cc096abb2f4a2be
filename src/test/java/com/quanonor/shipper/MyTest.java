/*
 * Exercises the My tab of Home against the test freight backend: counters and balance, changing
 * the avatar through the camera or gallery and crop apps, logging out, bills, received ratings,
 * the empty views of a shipper with no data, and a new shipper's verification. The test plays the
 * external apps: each launched intent is taken with nextExternal and answered with reply, and
 * pickAndCrop writes a real PNG where the crop intent asks, so an upload can be compared byte for
 * byte with what the image server returns. tap waits out the tab's click throttle before clicking.
 */
package com.quanonor.shipper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import backend.FreightServer;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.Login;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;

/** The My tab and avatar, bills, received ratings, a new shipper's verification and its picture. */
public class MyTest extends AppTestBase {

	@Test
	public void myTabShowsCountersAndBalanceAndChangesTheAvatar() throws Exception {
		HomeActivity home = openMy(SHIPPER);
		// Only the first counter is waited on, so the others and the balance must already be
		// filled when it shows.
		waitUntil("counters", () -> "已发单:9笔".equals(text(home, R.id.tv_fd)));
		assertText("已完成:2笔", home, R.id.tv_wc);
		assertText("被评价:2笔", home, R.id.tv_pj);
		assertText("1450", home, R.id.tv_yue);

		// A cancelled camera asks for no crop.
		tap(home, R.id.civ_head);
		// Item 0 is the camera; item 1, used by pickAndCrop, is the gallery.
		chooseItem("上传图片", 0);
		Intent camera = nextExternal();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		reply(camera, Activity.RESULT_CANCELED, null);
		// A cancelled camera must start nothing further, so no crop activity follows.
		assertNull(shadowOf(home).getNextStartedActivity());
		// A crop that wrote no picture ends the upload as failed.
		tap(home, R.id.civ_head);
		chooseItem("上传图片", 1);
		reply(nextExternal(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextExternal();
		// Deleting the crop's output before answering OK plays a crop app that reports success but
		// wrote nothing; the upload then ends with the failure toast and tv_upload stays hidden.
		new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		reply(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, (Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		waitUntil("the failed upload", () -> "上传失败".equals(toast()));
		assertEquals(View.GONE, home.findViewById(R.id.tv_upload).getVisibility());

		tap(home, R.id.civ_head);
		File picture = pickAndCrop(3, 3);
		waitUntil("the upload", () -> "修改头像成功".equals(toast()));
		// The uploaded picture's path is kept under head_url in the config preferences, relative
		// to the image server, so it is joined to that host to fetch it back.
		String head = home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("head_url", "");
		try (InputStream served = new URL("http://img-dev-serv.example/" + head).openStream()) {
			// Byte equality shows the server stores the cropped file unchanged.
			assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
		}
	}

	@Test
	public void logOutFromTheMyTab() {
		HomeActivity home = openMy(SHIPPER);
		tap(home, R.id.ll_logout);
		press(dialogSaying("确定要登出吗?"), AlertDialog.BUTTON_POSITIVE);
		// Confirming leads to Login, and a fresh start also lands on Login, so the login did not
		// survive the logout.
		assertTrue(follow() instanceof Login);
		assertTrue(startApp() instanceof Login);
	}

	@Test
	public void billsShowRowsAndTotals() {
		HomeActivity home = openMy(SHIPPER);
		tap(home, R.id.rela_watch_bill);
		Activity bills = follow();
		ListView list = bills.findViewById(R.id.lv_);
		// Rows are built straight from the adapter with getView, so they need not be laid out on
		// screen.
		waitUntil("bills", () -> list.getAdapter().getCount() == 3);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.tv_title) + " " + text(row, R.id.tv_money) + " " + text(row, R.id.tv_date));
		}
		// The rows come in the server's order, which is not date order.
		assertEquals(List.of("退款 +250元 2026-12-01 11:30:00", "支付失败退款 +420元 2026-11-05 16:20:00",
				"退款 +1150元 2026-11-27 18:02:40"), rows);
		// The total comes from the bill summary, not from the rows: 250 + 420 + 1150 is 1820, yet
		// 15420.00 is shown.
		assertText("15420.00", bills, R.id.tv_zzf);
		assertText("0.00", bills, R.id.tv_ywczf);
	}

	@Test
	public void receivedRatingsShowCountsAveragesAndBars() {
		HomeActivity home = openMy(SHIPPER);
		tap(home, R.id.ll_receiver_evaluate);
		Activity ratings = follow();
		waitUntil("ratings", () -> "1个".equals(text(ratings, R.id.tv_good)));
		assertText("1个", ratings, R.id.tv_normal);
		assertText("0个", ratings, R.id.tv_bad);
		assertText("4.0分", ratings, R.id.tv_evaluate_1);
		assertText("3.5分", ratings, R.id.tv_evaluate_2);
		// getCreatedFromResId tells which resource the drawable was made from; the 3.5 average is
		// expected to show icon_gao_2.
		assertEquals(R.drawable.icon_gao_2, shadowOf(((ImageView) ratings.findViewById(R.id.iv_evaluate_2)).getDrawable())
				.getCreatedFromResId());
		// One good and one normal out of two ratings gives 50 and 50, and bad gives 0.
		assertEquals(List.of(50, 50, 0), bars(ratings));
	}

	@Test
	public void aShipperWithoutBillsOrRatingsSeesEmptyViews() {
		HomeActivity home = openMy(FAILED_SHIPPER);
		tap(home, R.id.rela_watch_bill);
		Activity bills = follow();
		// Waits on the total, then expects the ll_nogoods placeholder for the empty bill list.
		waitUntil("totals", () -> "0.00".equals(text(bills, R.id.tv_zzf)));
		assertEquals(View.VISIBLE, bills.findViewById(R.id.ll_nogoods).getVisibility());
		click(bills, R.id.rela_back);

		// Back must return to the very same Home instance.
		waitUntil("back home", () -> top() == home);
		tap(home, R.id.ll_receiver_evaluate);
		Activity ratings = follow();
		waitUntil("ratings", () -> "0个".equals(text(ratings, R.id.tv_good)));
		assertText("0.0分", ratings, R.id.tv_evaluate_4);
		// With no ratings every average reads 0.0 and every bar 0.
		assertEquals(List.of(0, 0, 0), bars(ratings));
	}

	@Test
	public void aNewShipperSubmitsVerificationAndSeesItUnderReview() throws Exception {
		// A mobile number unknown to the seed registers a new, unverified shipper.
		HomeActivity home = register("13700000021");
		click(home, R.id.ll_my);
		tap(home, R.id.ll_my_auth);
		Activity myAuth = follow();
		waitUntil("未提交", () -> "未提交".equals(text(myAuth, R.id.tv_auth_status)));
		click(myAuth, R.id.rela_auth);
		Activity edit = follow();
		type(edit, R.id.et_name, "杭州新安物流有限公司");
		click(edit, R.id.rela_id_card_);
		// A 6x4 picture for the ID card; its size is checked again at the end.
		pickAndCrop(6, 4);
		click(edit, R.id.btn_upload);
		// With only the ID card picture the form is refused.
		assertEquals("请填写完整", toast());

		click(edit, R.id.rela_business_license);
		pickAndCrop(5, 5);
		click(edit, R.id.btn_upload);
		// A successful submit returns to the verification screen that opened the form.
		waitUntil("submitted", () -> top() == myAuth);
		assertEquals("提交成功,请等待审核", toast());
		waitUntil("审核中", () -> "审核中".equals(text(myAuth, R.id.tv_auth_status)));

		click(myAuth, R.id.rela_auth);
		Activity watch = follow();
		assertText("杭州新安物流有限公司", watch, R.id.et_name);
		click(watch, R.id.iv_id_card_);
		ImageView big = follow().findViewById(R.id.tiv_);
		waitUntil("the picture", () -> big.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) big.getDrawable()).getBitmap();
		// The full-size view shows 6x4 pixels, so the stored picture is the one uploaded.
		assertEquals("6x4", shown.getWidth() + "x" + shown.getHeight());
	}

	/**
	 * Logs in with the shared test password and switches to the My tab.
	 */
	private static HomeActivity openMy(String mobile) {
		HomeActivity home = login(mobile, PASSWORD);
		click(home, R.id.ll_my);
		return home;
	}

	private static HomeActivity register(String mobile) {
		Activity login = startApp();
		click(login, R.id.tv_regist);
		Activity regist = follow();
		type(regist, R.id.et_mobile, mobile);
		click(regist, R.id.rela_send_regist_code);
		// Waits until the backend has recorded the SMS code, then types it as a user would.
		waitUntil("the SMS code", () -> FreightServer.lastSmsCode(mobile) != null);
		type(regist, R.id.et_sms_code, FreightServer.lastSmsCode(mobile));
		type(regist, R.id.et_password, PASSWORD);
		click(regist, R.id.btn_regist);
		// Registration is expected to lead straight to Home, so the generic follow is typed as
		// HomeActivity here.
		return follow();
	}

	/** My's taps closer than 500 ms to the previous one are ignored (OnClickUtils). */
	private static void tap(Activity activity, int id) {
		// Without this wait a second tap within 500 ms would be dropped and the test would stall.
		afterLastTap();
		click(activity, id);
	}

	/** Answers the 上传图片 dialog with 图库, plays the gallery, then the crop app writing a width x height PNG. */
	private static File pickAndCrop(int width, int height) throws Exception {
		chooseItem("上传图片", 1);
		Intent pick = nextExternal();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		reply(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = nextExternal();
		// The crop must be asked for the very picture the gallery returned.
		assertEquals(picked, crop.getData());
		// The crop intent names its output file in EXTRA_OUTPUT; writing a PNG there plays the
		// crop app.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		reply(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
		return out;
	}

	/**
	 * Progress of the good, normal and bad bars, in that order.
	 */
	private static List<Integer> bars(Activity ratings) {
		List<Integer> bars = new ArrayList<>();
		for (int id : new int[] {R.id.progress_hp, R.id.progress_zp, R.id.progress_cp}) {
			bars.add(((ProgressBar) ratings.findViewById(id)).getProgress());
		}
		return bars;
	}
}
