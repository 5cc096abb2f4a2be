package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.FreightServer;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.SplashActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app under Robolectric as Android joins it: each screen comes from the intent the previous one started,
 * a finished screen is destroyed and the one below it resumes, results go back to the screen that asked for them.
 * The backend replacement (stubs/server) runs in-process on port 80 with a fresh copy of its seed for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String SHIPPER = "13800000001";
	public static final String FAILED_SHIPPER = "13800000002";
	public static final String PASSWORD = "abc123";
	public static final String SEED_TOKEN = "seed-token-13800000001";

	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private static final List<Object[]> asked = new ArrayList<>();
	private static Activity last;

	/**
	 * Android's default handler of uncaught exceptions ends the process; the JVM has none. ErrorReportModel, made
	 * once by the first Application, hands each crash on to the handler it finds, so one is set before that.
	 */
	@BeforeClass
	public static void processCrashHandler() {
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
		}
	}

	@Before
	public void startServer() {
		FreightServer.start(80);
	}

	@After
	public void finishAll() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			end(stack.get(i));
		}
		stack.clear();
		asked.clear();
		last = null;
		FreightServer.stop();
	}

	/** Idles the main looper until the condition holds, as the app's HTTP replies and SDK callbacks arrive on it. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			ShadowLooper.idleMainLooper();
			settle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static Activity top() {
		settle();
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Starts the app as the launcher does and follows Splash to the first real screen. */
	public static Activity startApp() {
		launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		return follow();
	}

	/** Starts the app and logs in through the Login screen; returns Home. */
	public static HomeActivity login(String mobile, String password) {
		Activity login = startApp();
		type(login, R.id.et_username, mobile);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return (HomeActivity) follow();
	}

	/** Waits for the next screen some activity starts; an app screen is launched, another app's intent returned. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow() {
		Intent[] next = new Intent[1];
		waitUntil("a started activity", () -> (next[0] = started()) != null);
		return (T) launch(next[0]);
	}

	/** The next intent sent to another app (camera, gallery, crop, dialer), waited for. */
	public static Intent nextExternal() {
		Intent[] next = new Intent[1];
		waitUntil("an intent to another app", () -> (next[0] = started()) != null);
		return next[0];
	}

	/** Plays another app's part: hands the result to the screen that started it for a result. */
	public static void reply(Intent sent, int resultCode, Intent data) {
		for (Object[] a : asked) {
			if (a[0] == sent) {
				asked.remove(a);
				shadowOf((Activity) a[1]).receiveResult(sent, resultCode, data);
				return;
			}
		}
		throw new AssertionError("not started for a result: " + sent);
	}

	private static Intent started() {
		if (last == null) {
			return null;
		}
		// Android's instrumentation logs every start in both lists, newest last; a plain start has requestCode -1.
		ShadowActivity shadow = shadowOf(last);
		ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
		shadow.getNextStartedActivity();
		if (next != null && next.requestCode >= 0) {
			asked.add(new Object[] {next.intent, top()});
		}
		return next == null ? null : next.intent;
	}

	private static Activity launch(Intent intent) {
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(intent.getComponent(), 0);
			String name = info.targetActivity != null ? info.targetActivity : info.name;
			Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(controller);
			last = controller.get();
			controller.setup();
			return controller.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Destroys finished screens, returns their results and resumes the screen now on top. */
	private static void settle() {
		boolean changed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			if (activity.isFinishing()) {
				deliverResult(activity);
				asked.removeIf(a -> a[1] == activity);
				end(stack.remove(i));
				changed = true;
			}
		}
		if (changed && !stack.isEmpty()) {
			stack.get(stack.size() - 1).restart().resume();
		}
	}

	private static void deliverResult(Activity finished) {
		for (Object[] a : new ArrayList<>(asked)) {
			Intent sent = (Intent) a[0];
			if (sent.getComponent() != null && sent.getComponent().equals(finished.getComponentName())
					|| sent == finished.getIntent()) {
				asked.remove(a);
				ShadowActivity shadow = shadowOf(finished);
				shadowOf((Activity) a[1]).receiveResult(sent, shadow.getResultCode(), shadow.getResultIntent());
			}
		}
	}

	private static void end(ActivityController<? extends Activity> controller) {
		try {
			controller.pause().stop().destroy();
		} catch (RuntimeException e) {
			controller.destroy();
		}
	}

	public static void type(Activity activity, int id, String text) {
		EditText field = activity.findViewById(id);
		field.setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("view " + id, view);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String toast() {
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The latest dialog still showing. */
	public static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Waits for a dialog with this message and returns it. */
	public static AlertDialog dialogSaying(String message) {
		waitUntil("dialog " + message, () -> dialog() != null
				&& message.equals(String.valueOf(shadowOf(dialog()).getMessage())));
		return dialog();
	}

	public static void press(AlertDialog dialog, int whichButton) {
		dialog.getButton(whichButton).performClick();
		ShadowLooper.idleMainLooper();
	}

	public static void chooseItem(String title, int index) {
		waitUntil("item dialog " + title, () -> dialog() != null
				&& title.equals(String.valueOf(shadowOf(dialog()).getTitle())));
		ShadowAlertDialog shadow = shadowOf(dialog());
		shadow.clickOnItem(index);
		ShadowLooper.idleMainLooper();
	}

	/** A user's taps are more than OnClickUtils' half second apart; screens that check it drop faster ones. */
	public static void afterLastTap() {
		try {
			Thread.sleep(510);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the list shows rows and taps the given one. */
	public static void tapRow(ListView list, int position) {
		waitUntil("rows in list", () -> list.getAdapter().getCount() > position);
		afterLastTap();
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, 0);
		ShadowLooper.idleMainLooper();
	}

	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The drawable resource an ImageView shows. */
	public static int drawableOf(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	public static void assertText(String expected, Activity activity, int id) {
		assertEquals(expected, text(activity, id));
	}
}
