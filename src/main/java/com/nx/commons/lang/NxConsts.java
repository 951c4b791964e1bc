/*
 * Shared default values that conversion helpers fall back to when input is missing or can't be
 * parsed, plus reusable empty arrays.
 */
package com.nx.commons.lang;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 公共常量，以及缺省参数取得的默认值
 */
public final class NxConsts {
	/** 字符串的默认值 */
	public static final String DFT_STRING_VAL = "";

	public static final String[] EMPTY_STRING_ARRAY = new String[0];

	public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

	public static final BigDecimal DFT_BIGDECIMAL_VAL = BigDecimal.ZERO;

	public static final BigInteger DFT_BIGINTEGER_VAL = BigInteger.ZERO;

	/**
	 * Time 0 milliseconds; DateUtil returns it when a date string is empty or doesn't parse.
	 */
	public static final Date DFT_DATE_VAL = new Date(0);

	public static final Timestamp DFT_TIMESTAMP_VAL = new Timestamp(0);

	private NxConsts() {
	}
}
