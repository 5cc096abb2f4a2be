/*
 * Starts the app from the splash screen twice, once with an empty database and once after a
 * LoginData row has been saved through DbUtils, and checks which screen comes first.
 */
package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.Login;
import com.quanonor.shipper.domain.LoginData;
import com.lidroid.xutils.DbUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Splash leads to Login without a saved login, to Home with the saved token otherwise. */
public class StartTest extends AppTestBase {

	@Test
	public void withoutSavedLoginSplashOpensLogin() {
		Activity first = startApp();
		assertTrue(first instanceof Login);
		assertEquals("", text(first, R.id.et_username));
	}

	@Test
	public void withSavedLoginSplashOpensHomeWithItsToken() throws Exception {
		LoginData saved = new LoginData();
		saved.setMobile(SHIPPER);
		saved.setPassword(PASSWORD);
		saved.setToken(SEED_TOKEN);
		// The row is saved through the same DbUtils the app reads with, under the application
		// context, before the app starts.
		DbUtils.create(RuntimeEnvironment.getApplication()).save(saved);

		Activity first = startApp();
		assertTrue(first instanceof HomeActivity);
		// Home's static token must come from the saved row.
		assertEquals(SEED_TOKEN, HomeActivity.token);
	}
}
