/*
 * Small string helpers: emptiness checks, trimming with a fallback value, UTF-8 conversion in both
 * directions, and random alphanumeric strings drawn from a SecureRandom.
 */
package com.nx.commons.lang.util;

import com.nx.commons.lang.NxConsts;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

public final class StringUtil {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random random = new SecureRandom();

	private StringUtil() {
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/** 去掉首尾空白，null时为空串 */
	public static String getString(String value) {
		return getString(value, NxConsts.DFT_STRING_VAL);
	}

	/** 去掉首尾空白，null或空串时为默认值 */
	public static String getString(String value, String dftVal) {
		// Only null or a zero-length string falls back to the default; a string of spaces is not
		// empty, so "  " trims to "" rather than to the default.
		return isEmpty(value) ? dftVal : value.trim();
	}

	public static byte[] getBytes(String value) {
		return value.getBytes(UTF_8);
	}

	public static String newString(byte[] bytes) {
		return new String(bytes, UTF_8);
	}

	/** 由字母和数字组成的随机串 */
	public static String getRandomString(int length) {
		StringBuilder ret = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn on its own from the 62-character alphabet; length 0 gives
			// "", and a negative length makes the StringBuilder constructor throw.
			ret.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return ret.toString();
	}
}
