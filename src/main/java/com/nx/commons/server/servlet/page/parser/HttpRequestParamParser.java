/*
 * Reads servlet request parameters and converts them to typed values. Single-value getters use
 * request.getParameter, which yields the first value of a repeated parameter, and pass it with the
 * caller's default to NumberUtil, StringUtil or DateUtil. List getters use getParameterValues
 * instead. When the parameter is absent they return an empty mutable list; otherwise they convert
 * each value, in request order, with the util's overload that takes no default. For example,
 * "?id=3&id=7" gives getInt("id", 0) as 3 and getInts("id") as [3, 7].
 */
package com.nx.commons.server.servlet.page.parser;

import com.nx.commons.lang.util.CollectionUtil;
import com.nx.commons.lang.util.DateUtil;
import com.nx.commons.lang.util.NumberUtil;
import com.nx.commons.lang.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class HttpRequestParamParser extends HttpParamParserBase {
    public HttpRequestParamParser(HttpServletRequest request) {
        super(request);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public BigDecimal getBigDecimal(String name, BigDecimal dftVal) {
        // getParameter returns null for an absent parameter; how null or unparsable text maps to
        // dftVal is decided by NumberUtil.getBigDecimal.
        return NumberUtil.getBigDecimal(request.getParameter(name), dftVal);
    }
    @Override
    public List<BigDecimal> getBigDecimals(String name){
        List<BigDecimal> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        // A null array means the parameter was not sent, so callers get an empty list rather than
        // null and can iterate without a check.
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            // Each value goes through the no-default overload, so the list has one entry per
            // submitted value, in the same order.
            ret.add(NumberUtil.getBigDecimal(value));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public BigInteger getBigInteger(String name, BigInteger dftVal) {
        return NumberUtil.getBigInteger(request.getParameter(name), dftVal);
    }
    @Override
    public List<BigInteger> getBigIntegers(String name){
        List<BigInteger> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        // Absent parameter: an empty list, never null.
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            // Each submitted value is converted separately, so the result size equals the number
            // of values sent.
            ret.add(NumberUtil.getBigInteger(value));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getString(String name, String dftVal) {
        // For an absent parameter, StringUtil decides whether dftVal is returned.
        return StringUtil.getString(request.getParameter(name), dftVal);
    }
    @Override
    public List<String> getStrings(String name){
        List<String> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        // Values are copied unchanged, with no trimming or default substitution; "?tag=a&tag=b"
        // yields [a, b].
        ret.addAll(Arrays.asList(values));
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getInt(String name, int dftVal) {
        // Ints are read through NumberUtil.getInteger; only the first value of a repeated
        // parameter is used.
        return NumberUtil.getInteger(request.getParameter(name), dftVal);
    }
    @Override
    public List<Integer> getInts(String name){
        List<Integer> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            // The no-default getInteger overload determines what an unparsable entry becomes.
            ret.add(NumberUtil.getInteger(value));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public long getLong(String name, long dftVal) {
        // Same first-value rule as the other single getters, with dftVal handling left to
        // NumberUtil.getLong.
        return NumberUtil.getLong(request.getParameter(name), dftVal);
    }
    @Override
    public List<Long> getLongs(String name){
        List<Long> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            ret.add(NumberUtil.getLong(value));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public float getFloat(String name, float dftVal) {
        // Float parsing and its fallback to dftVal come from NumberUtil.getFloat.
        return NumberUtil.getFloat(request.getParameter(name), dftVal);
    }
    @Override
    public List<Float> getFloats(String name){
        List<Float> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            ret.add(NumberUtil.getFloat(value));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public double getDouble(String name, double dftVal) {
        // Double parsing and its fallback to dftVal come from NumberUtil.getDouble.
        return NumberUtil.getDouble(request.getParameter(name), dftVal);
    }
    @Override
    public List<Double> getDoubles(String name){
        List<Double> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            ret.add(NumberUtil.getDouble(value));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getBoolean(String name, boolean dftVal) {
        // Booleans are parsed by NumberUtil.getBoolean, so which strings count as true is defined
        // there rather than by Boolean.parseBoolean.
        return NumberUtil.getBoolean(request.getParameter(name), dftVal);
    }
    @Override
    public List<Boolean> getBooleans(String name){
        List<Boolean> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            // Each value is converted with the same NumberUtil rule as the single getter, but
            // without a default.
            ret.add(NumberUtil.getBoolean(value));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public byte getByte(String name, byte dftVal) {
        // Byte range and parsing are left to NumberUtil.getByte.
        return NumberUtil.getByte(request.getParameter(name), dftVal);
    }
    @Override
    public List<Byte> getBytes(String name){
        List<Byte> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            ret.add(NumberUtil.getByte(value));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Date getDate(String name, String pattern, Date dftVal) {
        // The caller's pattern is passed straight to DateUtil together with the first parameter
        // value and dftVal.
        return DateUtil.getDate(request.getParameter(name), pattern, dftVal);
    }
    @Override
    public List<Date> getDates(String name, String pattern) {
        List<Date> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            // Every value is parsed with the same pattern; a list cannot mix formats.
            ret.add(DateUtil.getDate(value, pattern));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Timestamp getTimestamp(String name, String pattern, Timestamp dftVal) {
        // Same as getDate but produces a Timestamp through DateUtil.getTimestamp.
        return DateUtil.getTimestamp(request.getParameter(name), pattern, dftVal);
    }
    @Override
    public List<Timestamp> getTimestamps(String name, String pattern) {
        List<Timestamp> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            // Each value is parsed with the shared pattern, in request order.
            ret.add(DateUtil.getTimestamp(value, pattern));
        }
        
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public short getShort(String name, short dftVal) {
        // Short conversion, and its fallback to dftVal, come from NumberUtil.getShort.
        return NumberUtil.getShort(request.getParameter(name), dftVal);
    }
    @Override
    public List<Short> getShorts(String name){
        List<Short> ret = CollectionUtil.newArrayList();
        
        String[] values = request.getParameterValues(name);
        
        if(values == null) {
            return ret;
        }
        
        for(String value : values){
            ret.add(NumberUtil.getShort(value));
        }
        
        return ret;
    }
}
