/*
 * HttpParamParser that reads values from the request's HTTP headers rather than its parameters.
 * Each single-value getter takes the named header via getHeader and passes that text, with the
 * caller's default, to a StringUtil, NumberUtil or DateUtil converter. Each list getter walks the
 * getHeaders enumeration and converts each value with the converter form that takes no default, so
 * that utility decides what a bad value becomes. List getters always return a new list, which is
 * empty when nothing can be read.
 */
package com.nx.commons.server.servlet.page.parser;

import com.nx.commons.lang.util.CollectionUtil;
import com.nx.commons.lang.util.DateUtil;
import com.nx.commons.lang.util.NumberUtil;
import com.nx.commons.lang.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class HttpHeaderParamParser extends HttpParamParserBase {
	public HttpHeaderParamParser(HttpServletRequest request) {
		super(request);
	}

	@Override
	public String getString(String name, String dftVal) {
		// getHeader gives null for a missing header and the first value when the header repeats;
		// StringUtil.getString then chooses between that text and dftVal.
		return StringUtil.getString(request.getHeader(name), dftVal);
	}

	@Override
	public List<String> getStrings(String name) {
		List<String> ret = CollectionUtil.newArrayList();
		// The servlet API lets getHeaders return null when the container denies header access;
		// that case yields an empty list instead of failing.
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			// One entry per value in the enumeration, kept in enumeration order.
			ret.add(StringUtil.getString(enu.nextElement()));
		}
		return ret;
	}

	@Override
	public int getInt(String name, int dftVal) {
		// Conversion and any fallback to dftVal are left to NumberUtil.getInteger.
		return NumberUtil.getInteger(request.getHeader(name), dftVal);
	}

	@Override
	public List<Integer> getInts(String name) {
		List<Integer> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			// Uses the one-argument getInteger, so each element is whatever that method makes of
			// the text, with no default supplied.
			ret.add(NumberUtil.getInteger(enu.nextElement()));
		}
		return ret;

	}

	@Override
	public long getLong(String name, long dftVal) {
		// Same header lookup as getInt, converted by NumberUtil.getLong together with dftVal.
		return NumberUtil.getLong(request.getHeader(name), dftVal);
	}

	@Override
	public List<Long> getLongs(String name) {
		List<Long> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			// Each header value becomes one element, converted without a default.
			ret.add(NumberUtil.getLong(enu.nextElement()));
		}
		return ret;
	}

	@Override
	public float getFloat(String name, float dftVal) {
		// The float conversion and the use of dftVal both happen inside NumberUtil.getFloat.
		return NumberUtil.getFloat(request.getHeader(name), dftVal);
	}

	@Override
	public List<Float> getFloats(String name) {
		List<Float> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			// Same walk as getLongs, converting each value with NumberUtil.getFloat.
			ret.add(NumberUtil.getFloat(enu.nextElement()));
		}
		return ret;
	}

	@Override
	public double getDouble(String name, double dftVal) {
		// The header text and dftVal go to NumberUtil.getDouble unchanged.
		return NumberUtil.getDouble(request.getHeader(name), dftVal);
	}

	@Override
	public List<Double> getDoubles(String name) {
		List<Double> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			ret.add(NumberUtil.getDouble(enu.nextElement()));
		}
		return ret;
	}

	@Override
	public boolean getBoolean(String name, boolean dftVal) {
		// NumberUtil.getBoolean turns the header text into a boolean, with dftVal passed along.
		return NumberUtil.getBoolean(request.getHeader(name), dftVal);
	}

	@Override
	public List<Boolean> getBooleans(String name) {
		List<Boolean> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			ret.add(NumberUtil.getBoolean(enu.nextElement()));
		}
		return ret;
	}

	@Override
	public byte getByte(String name, byte dftVal) {
		// The byte range check and fallback, if any, are NumberUtil.getByte's.
		return NumberUtil.getByte(request.getHeader(name), dftVal);
	}

	@Override
	public List<Byte> getBytes(String name) {
		List<Byte> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			ret.add(NumberUtil.getByte(enu.nextElement()));
		}
		return ret;
	}

	@Override
	public BigInteger getBigInteger(String name, BigInteger dftVal) {
		// Arbitrary-precision integer parsed by NumberUtil.getBigInteger, with dftVal as its
		// fallback.
		return NumberUtil.getBigInteger(request.getHeader(name), dftVal);
	}

	@Override
	public List<BigInteger> getBigIntegers(String name) {
		List<BigInteger> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			ret.add(NumberUtil.getBigInteger(enu.nextElement()));
		}
		return ret;
	}

	@Override
	public BigDecimal getBigDecimal(String name, BigDecimal dftVal) {
		// The header text and dftVal go to NumberUtil.getBigDecimal.
		return NumberUtil.getBigDecimal(request.getHeader(name), dftVal);
	}

	@Override
	public List<BigDecimal> getBigDecimals(String name) {
		List<BigDecimal> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			ret.add(NumberUtil.getBigDecimal(enu.nextElement()));
		}
		return ret;
	}

	@Override
	public Date getDate(String name, String pattern, Date dftVal) {
		// pattern is handed unchanged to DateUtil.getDate along with the header text and dftVal.
		return DateUtil.getDate(request.getHeader(name), pattern, dftVal);
	}

	@Override
	public List<Date> getDates(String name, String pattern) {
		List<Date> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			// Each value is parsed with the same pattern and no default.
			ret.add(DateUtil.getDate(enu.nextElement(), pattern));
		}
		return ret;
	}

	@Override
	public Timestamp getTimestamp(String name, String pattern, Timestamp dftVal) {
		// Same as getDate but built by DateUtil.getTimestamp.
		return DateUtil.getTimestamp(request.getHeader(name), pattern, dftVal);
	}

	@Override
	public List<Timestamp> getTimestamps(String name, String pattern) {
		List<Timestamp> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			// Each value becomes a Timestamp using one shared pattern.
			ret.add(DateUtil.getTimestamp(enu.nextElement(), pattern));
		}
		return ret;
	}

	@Override
	public short getShort(String name, short dftVal) {
		// Short conversion through NumberUtil.getShort, passing dftVal.
		return NumberUtil.getShort(request.getHeader(name), dftVal);
	}

	@Override
	public List<Short> getShorts(String name) {
		List<Short> ret = CollectionUtil.newArrayList();
		Enumeration<String> enu = request.getHeaders(name);
		if (enu == null) {
			return ret;
		}
		while (enu.hasMoreElements()) {
			// Each repeated header value becomes one Short, converted without a default.
			ret.add(NumberUtil.getShort(enu.nextElement()));
		}
		return ret;
	}

}
