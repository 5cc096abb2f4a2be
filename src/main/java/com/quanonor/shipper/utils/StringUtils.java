package com.quanonor.shipper.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * 文字工具
 */
public class StringUtils {

	/**
	 * The hint text drawn at size sp, whatever the EditText's own text size is.
	 */
	public static CharSequence getHint(String hint, int size) {
		SpannableString ss = new SpannableString(hint);
		ss.setSpan(new AbsoluteSizeSpan(size, true), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
