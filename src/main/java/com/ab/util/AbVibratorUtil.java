package com.ab.util;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动.
 *
 * 需要震动权限： <uses-permission android:name="android.permission.VIBRATE" />
 * 
 */
public class AbVibratorUtil {

	/**
	 * 简单震动
	 *
	 * @param context 上下文对象
	 * @param milliseconds 震动的时长，单位是毫秒
	 */
	public static void vibrate(Context context, long milliseconds) {
		// Requires the VIBRATE permission named in the class comment.
		Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

    /**
     * 简单震动
     *
     * @param context 上下文对象
     * @param pattern 自定义震动模式 。数组中数字的含义依次是[静止时长，震动时长，静止时长，震动时长。。。]时长的单位是毫秒
     * @param isRepeat 是否反复震动，如果是true，反复震动，如果是false，只震动一次
     */
	public static void vibrate(Context context, long[] pattern,boolean isRepeat) {
		Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		// Repeat index 1 makes each loop restart at pattern[1], so the first pause runs once; e.g.
		// {100,200,300} waits 100, then cycles 200 on, 300 off. -1 plays once.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}

    /**
     * 取消震动
     * @param context
     */
    public static void cancelVibrate(Context context){
        Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        vib.cancel();
    }
}
