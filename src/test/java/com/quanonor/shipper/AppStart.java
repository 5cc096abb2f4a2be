package com.quanonor.shipper;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): Robolectric starts DemoApplication and the launcher SplashActivity, as Android would,
 * and this prints what the first screen shows. With -Dmobile=... -Dpassword=... it then logs in on that screen and
 * prints the next one. The backend replacement must be running (README). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Activity screen = AppTestBase.startApp();
		print(screen);
		String mobile = System.getProperty("mobile");
		if (mobile != null) {
			AppTestBase.type(screen, R.id.et_username, mobile);
			AppTestBase.type(screen, R.id.et_password, System.getProperty("password", ""));
			AppTestBase.click(screen, R.id.btn_login);
			AppTestBase.waitUntil("the login reply", () -> AppTestBase.top() != screen
					|| AppTestBase.dialog() != null && !AppTestBase.dialog().getClass().getSimpleName().equals("ProgressDialog"));
			AlertDialog dialog = AppTestBase.dialog();
			if (AppTestBase.top() == screen && dialog != null) {
				System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
				return;
			}
			Activity home = AppTestBase.follow();
			ListView orders = home.findViewById(R.id.lv_unconfiremed);
			AppTestBase.waitUntil("the orders", () -> orders.getAdapter().getCount() > 0
					|| home.findViewById(R.id.ll_nogoods).isShown());
			print(home);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "row " + i + ":");
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		} else if (view instanceof EditText) {
			EditText field = (EditText) view;
			System.out.println(indent + "[" + (field.length() > 0 ? field.getText() : field.getHint()) + "]");
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
	}
}
