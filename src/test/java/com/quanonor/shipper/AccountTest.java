package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import backend.FreightServer;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.Login;
import com.quanonor.shipper.activity.Setting;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering, resetting the password, the licence text, the settings. */
public class AccountTest extends AppTestBase {

	@Test
	public void logInSavesTheLoginAndAWrongPasswordShowsItsError() {
		Activity login = startApp();
		type(login, R.id.et_username, SHIPPER);
		type(login, R.id.et_password, "wrong1");
		click(login, R.id.btn_login);
		press(dialogSaying("密码错误"), AlertDialog.BUTTON_POSITIVE);

		assertTrue(logInOn(login, PASSWORD) instanceof HomeActivity);
		assertTrue(startApp() instanceof HomeActivity);
	}

	@Test
	public void registerANewNumberWithTheSmsCode() {
		String mobile = "13700000009";
		Activity regist = openFromLogin(R.id.tv_regist);
		type(regist, R.id.et_mobile, "1370000000");
		click(regist, R.id.rela_send_regist_code);
		assertEquals("请输入正确的手机号码", toast());

		type(regist, R.id.et_mobile, mobile);
		int toasts = ShadowToast.shownToastCount();
		doubleTap(regist, R.id.rela_send_regist_code);
		waitUntil("countdown", () -> text(regist, R.id.tv_code).matches("5\\dS"));
		assertOneCountdown(toasts);
		type(regist, R.id.et_sms_code, FreightServer.lastSmsCode(mobile));
		type(regist, R.id.et_password, "new123");
		click(regist, R.id.btn_regist);
		assertTrue(follow() instanceof HomeActivity);
	}

	@Test
	public void resetThePasswordWithACodeThenLogInWithIt() {
		Activity reset = openFromLogin(R.id.tv_update_password);
		type(reset, R.id.et_mobile, SHIPPER);
		int toasts = ShadowToast.shownToastCount();
		doubleTap(reset, R.id.rela_send_regist_code);
		waitUntil("SMS code", () -> FreightServer.lastSmsCode(SHIPPER) != null);
		assertOneCountdown(toasts);
		type(reset, R.id.et_sms_code, FreightServer.lastSmsCode(SHIPPER));
		type(reset, R.id.et_password, "reset9");
		click(reset, R.id.btn_regist);
		waitUntil("back to Login", () -> top() instanceof Login);

		assertTrue(logInOn(top(), "reset9") instanceof HomeActivity);
	}

	@Test
	public void resetWithoutNetworkSaysSo() {
		Activity reset = openFromLogin(R.id.tv_update_password);
		FreightServer.stop();
		click(reset, R.id.btn_regist);
		waitUntil("the failure", () -> "网络异常，请稍后重试".equals(toast()));
		assertSame(reset, top());
	}

	@Test
	public void licenceScreenShowsTheAssetText() throws Exception {
		Activity regist = openFromLogin(R.id.tv_regist);
		click(regist, R.id.tv_soft);
		Activity licence = follow();
		String asset = new String(Files.readAllBytes(Path.of("src/main/assets/SoftwareLicenseAgreement.txt")),
				Charset.forName("GBK"));
		assertEquals(asset, text(licence, R.id.tv_soft));
	}

	@Test
	public void settingsChangePasswordsAndLogOut() {
		HomeActivity home = login(SHIPPER, PASSWORD);
		click(home, R.id.ll_my);
		click(home, R.id.rela_right);
		Setting setting = follow();

		click(setting, R.id.rela_login_password);
		Activity update = follow();
		type(update, R.id.et_current_password, PASSWORD);
		type(update, R.id.et_new_password, "next456");
		type(update, R.id.et_new_password_confir, "next457");
		click(update, R.id.btn_send);
		assertEquals("2次密码输入不一致", toast());
		type(update, R.id.et_new_password_confir, "next456");
		click(update, R.id.btn_send);
		waitUntil("back to Setting", () -> top() == setting);

		click(setting, R.id.rela_pay_password);
		Activity pay = follow();
		assertText("设置支付密码", pay, R.id.tv_title);
		type(pay, R.id.et_login_password, "next456");
		type(pay, R.id.et_pay_password, "135790");
		type(pay, R.id.et_pay_password_confir, "135790");
		click(pay, R.id.btn_send);
		waitUntil("back to Setting", () -> top() == setting);
		click(setting, R.id.rela_pay_password);
		Activity again = follow();
		waitUntil("modify title", () -> "修改支付密码".equals(text(again, R.id.tv_title)));
		click(again, R.id.rela_back);

		waitUntil("back to Setting", () -> top() == setting);
		click(setting, R.id.rela_right);
		press(dialogSaying("确定要登出吗?"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(follow() instanceof Login);
		Activity login = startApp();
		assertTrue(login instanceof Login);
		assertTrue(logInOn(login, "next456") instanceof HomeActivity);
	}

	/** Two taps before the first reply arrives: two codes are asked for. */
	private static void doubleTap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		activity.findViewById(id).performClick();
	}

	/** After both replies, one more toast than before: the code's, shown as its one countdown started. */
	private static void assertOneCountdown(int toastsBefore) {
		long end = System.currentTimeMillis() + 1000;
		waitUntil("the second reply", () -> System.currentTimeMillis() > end);
		assertEquals(toastsBefore + 1, ShadowToast.shownToastCount());
	}

	private static Activity openFromLogin(int link) {
		Activity login = startApp();
		click(login, link);
		return follow();
	}

	private static Activity logInOn(Activity login, String password) {
		type(login, R.id.et_username, SHIPPER);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return follow();
	}
}
