/*
 * Turns named request values from a ParamTransferBase into Java values of a requested type.
 * getValues takes one value, or every value for List types. convert then maps each string by exact
 * type to NumberUtil, DateUtil or StringUtil, which fall back to defaults on empty or bad input.
 */
package com.nx.commons.lang.parser;

import com.nx.commons.lang.parser.param.ParamTransferBase;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.CollectionUtil;
import com.nx.commons.lang.util.DateUtil;
import com.nx.commons.lang.util.NumberUtil;
import com.nx.commons.lang.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * 把指定名称的请求值转换为参数的类型；缺省值与HttpParamParserBase相同
 */
public class ParamParser {
	/**
	 * Day-only pattern used for both Date and Timestamp parameters.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private final ParamTransferBase transfer;

	ParamParser(ParamTransferBase transfer) {
		this.transfer = transfer;
	}

	/**
	 * @param type 参数类型
	 * @param genericType List参数的元素类型
	 * @param name 参数名
	 */
	public Object getValues(Class<?> type, Class<?> genericType, String name) {
		// Any List type, subtypes included, takes the list branch; genericType is then the element
		// type.
		if (!List.class.isAssignableFrom(type)) {
			return convert(type, transfer.getParam(name));
		}
		List<Object> ret = CollectionUtil.newArrayList();
		// Each value is converted on its own, and source order is kept.
		for (String value : transfer.getParamList(name)) {
			ret.add(convert(genericType, value));
		}
		return ret;
	}

	/**
	 * Primitive and wrapper types map the same way and return boxed values; unparsable numbers
	 * become 0, e.g. abc for an int gives 0, and so does 300 for a byte.
	 */
	private static Object convert(Class<?> type, String value) {
		if (type == String.class) {
			return StringUtil.getString(value);
		} else if (type == int.class || type == Integer.class) {
			return NumberUtil.getInteger(value);
		} else if (type == long.class || type == Long.class) {
			return NumberUtil.getLong(value);
		} else if (type == short.class || type == Short.class) {
			return NumberUtil.getShort(value);
		} else if (type == byte.class || type == Byte.class) {
			return NumberUtil.getByte(value);
		} else if (type == float.class || type == Float.class) {
			return NumberUtil.getFloat(value);
		} else if (type == double.class || type == Double.class) {
			return NumberUtil.getDouble(value);
		} else if (type == boolean.class || type == Boolean.class) {
			// Only true or false, in any letter case, are read; anything else, such as 1 or yes,
			// gives false.
			return NumberUtil.getBoolean(value);
		} else if (type == BigInteger.class) {
			return NumberUtil.getBigInteger(value);
		} else if (type == BigDecimal.class) {
			return NumberUtil.getBigDecimal(value);
		} else if (type == Timestamp.class) {
			return DateUtil.getTimestamp(value, DATE_PATTERN);
		} else if (type == Date.class) {
			// A value that doesn't match yyyy-MM-dd gives the default Date with time 0.
			return DateUtil.getDate(value, DATE_PATTERN);
		}
		// Any other type throws NxException, including Object when a List's element type couldn't
		// be resolved.
		throw new NxException("unsupported param type {0}", type);
	}
}
