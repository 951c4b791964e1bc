/*
 * Parses strings into numbers and booleans, each type with a fixed default (0, false, or the zeros
 * in NxConsts) or a given one. The numeric getters share parse, which trims the text and applies
 * the type's parse method. It returns the default on empty input or NumberFormatException.
 */
package com.nx.commons.lang.util;

import com.nx.commons.lang.NxConsts;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.function.Function;

/**
 * 字符串到数值的转换，空串或无法解析时取默认值
 */
public final class NumberUtil {
	private NumberUtil() {
	}

	public static int getInteger(String value) {
		return getInteger(value, 0);
	}

	public static int getInteger(String value, int dftVal) {
		// E.g. 12.5 or 3000000000 give the default, since Integer.valueOf takes only in-range
		// whole numbers.
		return parse(value, dftVal, Integer::valueOf);
	}

	public static long getLong(String value) {
		return getLong(value, 0L);
	}

	public static long getLong(String value, long dftVal) {
		return parse(value, dftVal, Long::valueOf);
	}

	public static boolean isLong(String value) {
		// Passes null as the default, so the result is true exactly when the trimmed text parses
		// as a long.
		return parse(value, null, Long::valueOf) != null;
	}

	public static short getShort(String value) {
		return getShort(value, (short) 0);
	}

	public static short getShort(String value, short dftVal) {
		return parse(value, dftVal, Short::valueOf);
	}

	public static byte getByte(String value) {
		return getByte(value, (byte) 0);
	}

	public static byte getByte(String value, byte dftVal) {
		// Out-of-range text, e.g. 300, also fails and yields the default.
		return parse(value, dftVal, Byte::valueOf);
	}

	public static float getFloat(String value) {
		return getFloat(value, 0F);
	}

	public static float getFloat(String value, float dftVal) {
		// Float.valueOf also accepts forms such as 1e3 and NaN.
		return parse(value, dftVal, Float::valueOf);
	}

	public static double getDouble(String value) {
		return getDouble(value, 0D);
	}

	public static double getDouble(String value, double dftVal) {
		return parse(value, dftVal, Double::valueOf);
	}

	public static boolean getBoolean(String value) {
		return getBoolean(value, false);
	}

	/** 只接受true或false（不区分大小写） */
	public static boolean getBoolean(String value, boolean dftVal) {
		// Only true or false in any letter case are read, e.g. yes or 1 give dftVal.
		String v = StringUtil.getString(value);
		if ("true".equalsIgnoreCase(v)) {
			return true;
		}
		return "false".equalsIgnoreCase(v) ? false : dftVal;
	}

	public static BigInteger getBigInteger(String value) {
		return getBigInteger(value, NxConsts.DFT_BIGINTEGER_VAL);
	}

	public static BigInteger getBigInteger(String value, BigInteger dftVal) {
		// The BigInteger and BigDecimal constructors also throw NumberFormatException, so bad text
		// gives the default here too.
		return parse(value, dftVal, BigInteger::new);
	}

	public static BigDecimal getBigDecimal(String value) {
		return getBigDecimal(value, NxConsts.DFT_BIGDECIMAL_VAL);
	}

	public static BigDecimal getBigDecimal(String value, BigDecimal dftVal) {
		return parse(value, dftVal, BigDecimal::new);
	}

	/** 去掉首尾空白后解析，空串或无法解析时为默认值 */
	private static <T> T parse(String value, T dftVal, Function<String, T> parser) {
		if (StringUtil.isEmpty(value)) {
			return dftVal;
		}
		try {
			// Surrounding whitespace is trimmed first, e.g. " 42 " gives 42; exceptions other than
			// NumberFormatException propagate.
			return parser.apply(value.trim());
		} catch (NumberFormatException e) {
			return dftVal;
		}
	}
}
