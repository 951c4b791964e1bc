/*
 * Parses date strings against a SimpleDateFormat pattern and returns a given or default value
 * instead of failing; getTimestamp reuses getDate.
 */
package com.nx.commons.lang.util;

import com.nx.commons.lang.NxConsts;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按格式把字符串转换为日期，空串或无法解析时取默认值
 */
public final class DateUtil {
	private DateUtil() {
	}

	public static Date getDate(String value, String pattern) {
		return getDate(value, pattern, NxConsts.DFT_DATE_VAL);
	}

	public static Date getDate(String value, String pattern, Date dftVal) {
		if (StringUtil.isEmpty(value)) {
			return dftVal;
		}
		// A new format is made on each call, since SimpleDateFormat is not thread-safe; it is
		// non-lenient, so out-of-range fields such as month 13 are rejected instead of rolled
		// over.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(value.trim());
		} catch (ParseException e) {
			return dftVal;
		}
	}

	public static Timestamp getTimestamp(String value, String pattern) {
		return getTimestamp(value, pattern, NxConsts.DFT_TIMESTAMP_VAL);
	}

	public static Timestamp getTimestamp(String value, String pattern, Timestamp dftVal) {
		// A null default lets it tell failure from success; the Timestamp keeps the same
		// milliseconds.
		Date date = getDate(value, pattern, null);
		return date == null ? dftVal : new Timestamp(date.getTime());
	}
}
