/*
 * Typed accessors that read named request values as strings, numbers, booleans, dates and
 * timestamps. Each type has a plain form, a form with a default and a list form for repeated
 * names, and getValues maps all values onto an object of a given type. HttpCodeProvider emits
 * calls to these names, picking the getter from the field type: a long field calls getLong(String)
 * and a List<Integer> field calls getInts(String).
 */
package com.nx.commons.server.servlet.page.parser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * 说明：http入参转换
 */
public interface HttpParamParser {
	/**
	 * 获取字符串参数
	 */
	String getString(String name);

	/**
	 * 获取字符串参数，默认值
	 */
	String getString(String name, String dftVal);

	/**
	 * 获取同名字符串参数
	 */
	List<String> getStrings(String name);

	/**
	 * 获取整形参数
	 */
	int getInt(String name);

	/**
	 * 获取整形参数，默认值
	 */
	int getInt(String name, int dftVal);

	/**
	 * 获取同名int类型参数
	 */
	List<Integer> getInts(String name);

	/**
	 * 获取长整形参数
	 */
	long getLong(String name);

	/**
	 * 获取长整形参数，默认值
	 */
	long getLong(String name, long dftVal);

	/**
	 * 获取同名long类型参数
	 */
	List<Long> getLongs(String name);

	/**
	 * 获取浮点型参数
	 */
	float getFloat(String name);

	/**
	 * 获取浮点形参数，默认值
	 */
	float getFloat(String name, float dftVal);

	/**
	 * 获取同名浮点型参数
	 */
	List<Float> getFloats(String name);

	/**
	 * 获取双精度参数
	 */
	double getDouble(String name);

	/**
	 * 获取双精度参数,默认值
	 */
	double getDouble(String name, double dftVal);

	/**
	 * 获得同名双精度参数
	 */
	List<Double> getDoubles(String name);

	/**
	 * 获取bool型参数
	 */
	boolean getBoolean(String name);

	/**
	 * 获取bool型参数，默认值
	 */
	boolean getBoolean(String name, boolean dftVal);

	/**
	 * 获取同名bool型参数
	 */
	List<Boolean> getBooleans(String name);

	/**
	 * 获取byte型参数
	 */
	byte getByte(String name);

	/**
	 * 获取byte型参数，默认值
	 */
	byte getByte(String name, byte dftVal);

	/**
	 * 获取同名byte参数
	 */
	List<Byte> getBytes(String name);

	/*
	 * 获取大整型
	 */
	BigInteger getBigInteger(String name);

	/**
	 * Same lookup as getBigInteger(name) but with a fallback; the header parser passes dftVal on
	 * to NumberUtil.getBigInteger.
	 */
	BigInteger getBigInteger(String name, BigInteger dftVal);

	/**
	 * One element per value sent under name.
	 */
	List<BigInteger> getBigIntegers(String name);

	/*
	 * 获取大小数
	 */
	BigDecimal getBigDecimal(String name);

	/**
	 * Fallback form; the header parser hands dftVal to NumberUtil.getBigDecimal.
	 */
	BigDecimal getBigDecimal(String name, BigDecimal dftVal);

	/**
	 * One BigDecimal per value sent under name.
	 */
	List<BigDecimal> getBigDecimals(String name);

	/*
	 * 获取Date
	 */
	Date getDate(String name);

	/**
	 * pattern is the date format used to parse the text; the header parser passes it to
	 * DateUtil.getDate.
	 */
	Date getDate(String name, String pattern);

	/**
	 * Fallback form that takes no pattern.
	 */
	Date getDate(String name, Date dftVal);

	/**
	 * Pattern and fallback together; the header parser passes both to DateUtil.getDate.
	 */
	Date getDate(String name, String pattern, Date dftVal);

	List<Date> getDates(String name);

	/**
	 * Every value under name is parsed with the same pattern.
	 */
	List<Date> getDates(String name, String pattern);

	/*
	 * 获取Timestamp
	 */
	Timestamp getTimestamp(String name);

	/**
	 * pattern is the format used to parse the text into a Timestamp.
	 */
	Timestamp getTimestamp(String name, String pattern);

	/**
	 * Fallback form that takes no pattern.
	 */
	Timestamp getTimestamp(String name, Timestamp dftVal);

	/**
	 * Pattern and fallback together; the header parser passes both to DateUtil.getTimestamp.
	 */
	Timestamp getTimestamp(String name, String pattern, Timestamp dftVal);

	List<Timestamp> getTimestamps(String name);

	/**
	 * Every value under name is parsed with the same pattern.
	 */
	List<Timestamp> getTimestamps(String name, String pattern);

	/**
	 * 获取short型参数
	 */
	short getShort(String name);

	/**
	 * 获取short型参数，默认值
	 */
	short getShort(String name, short dftVal);

	/**
	 * 获取同名short参数
	 */
	List<Short> getShorts(String name);

	/**
	 * 将所有参数映射为指定类型的对象
	 * 
	 * @param type
	 *            目标对象的类型
	 */
	<T> T getValues(Class<T> type);
}
