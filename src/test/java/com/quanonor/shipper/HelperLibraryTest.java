/*
 * Smoke-tests the com.ab.util helpers against Robolectric shadows: SD card state and free space,
 * the vibrator, full-screen window flags, AbInnerUtil's class lookup and the signature and sound
 * helpers. Most results are read back from state the shadows record. The two small classes at the
 * end give AbInnerUtil.parse one class with an underscore-suffixed subclass and, by contrast, the
 * test class, which has none.
 */
package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.view.WindowManager;

import com.ab.util.ASignatureUtil;
import com.ab.util.AbInnerUtil;
import com.ab.util.AbScreenUtil;
import com.ab.util.AbSoundUtil;
import com.ab.util.AbVibratorUtil;
import com.ab.util.SDCard;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVibrator;

/** The helper library com.ab.util works when called. */
public class HelperLibraryTest extends AppTestBase {

	@Test
	public void helpersWork() {
		Context context = RuntimeEnvironment.getApplication();

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SDCard.isMount());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), SDCard.getAbsPath());
		assertTrue(SDCard.isCanRW());
		// The shadow reports 1000 available blocks of 4096 bytes, that is 4,096,000 bytes, which
		// lies between 3 and 4 MiB, so the check passes at 3 and fails at 4.
		ShadowStatFs.registerStats(SDCard.getAbsPath(), 1000, 1000, 1000);
		assertTrue(SDCard.isRemainingMemory(3));
		assertFalse(SDCard.isRemainingMemory(4));

		ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
		AbVibratorUtil.vibrate(context, 300);
		// The shadow records the requested duration, so 300 ms is matched exactly.
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());
		AbVibratorUtil.cancelVibrate(context);
		// Cancelling both stops the vibration and marks it cancelled.
		assertFalse(vibrator.isVibrating());
		assertTrue(vibrator.isCancelled());

		// Full-screen flags need a real Activity window, so the app is started for one.
		Activity screen = startApp();
		AbScreenUtil.enterFullScreen(screen);
		// Only the FLAG_FULLSCREEN bit is tested, so other window flags cannot change the result.
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		AbScreenUtil.exitFullScreen(screen);
		assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		assertSame(HelperPage_.class, AbInnerUtil.parse(HelperPage.class));
		assertNull(AbInnerUtil.parse(HelperLibraryTest.class));

		// These calls only have to run without throwing; nothing about the signature or the sound
		// is asserted.
		ASignatureUtil.signature(context);
		AbSoundUtil.stop(AbSoundUtil.play(AbSoundUtil.load(context, R.drawable.ic_launcher)));
	}
}

/**
 * Paired with HelperPage_ so that parse has an underscore-suffixed subclass to return.
 */
class HelperPage {
}

class HelperPage_ extends HelperPage {
}
