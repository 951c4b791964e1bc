/*
 * Supplies the short overloads of HttpParamParser by delegating to the full overloads that
 * subclasses implement, filling in fixed defaults: zero, false, the NxConsts defaults, and the
 * "yyyy-MM-dd" pattern for dates and timestamps. It also fills beans from request values.
 * getValues fetches a per-class HttpCodeProvider from a static cache, or builds one. It passes the
 * provider to DynamicClass to obtain an HttpParamTransfer, then runs that transfer against this
 * parser. Subclasses read from the protected request field and decide which part of the request
 * supplies values.
 */
package com.nx.commons.server.servlet.page.parser;

import com.nx.commons.lang.NxConsts;
import com.nx.commons.lang.dclass.DynamicClass;
import com.nx.commons.lang.throwable.NxException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public abstract class HttpParamParserBase implements HttpParamParser {
    /**
     * Static cache keyed by bean class and shared by every parser instance and thread, so each
     * class's provider is built at most once per lookup miss.
     */
    private final static Map<Class<?>, HttpCodeProvider> map = new ConcurrentHashMap<Class<?>, HttpCodeProvider>();
    /**
     * Set once by the constructor; subclasses read parameters or headers from it.
     */
    protected HttpServletRequest request;
    protected HttpParamParserBase(HttpServletRequest request) {
        this.request = request;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final BigDecimal getBigDecimal(String name) {
        return getBigDecimal(name, NxConsts.DFT_BIGDECIMAL_VAL);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final BigInteger getBigInteger(String name) {
        return getBigInteger(name, NxConsts.DFT_BIGINTEGER_VAL);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean getBoolean(String name) {
        return getBoolean(name, false);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final byte getByte(String name) {
        return getByte(name, (byte) 0);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final double getDouble(String name) {
        return getDouble(name, 0);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final float getFloat(String name) {
        return getFloat(name, 0);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final int getInt(String name) {
        return getInt(name, 0);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final long getLong(String name) {
        return getLong(name, 0);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final short getShort(String name) {
        return getShort(name, (short) 0);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final String getString(String name) {
        return getString(name, NxConsts.DFT_STRING_VAL);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Date getDate(String name) {
        // The pattern-free date getters use "yyyy-MM-dd", so a value such as a date with a time
        // part is parsed under the day-only pattern unless the caller passes its own pattern.
        return getDate(name, "yyyy-MM-dd", NxConsts.DFT_DATE_VAL);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Date getDate(String name, Date dftVal) {
        return getDate(name, "yyyy-MM-dd", dftVal);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Date getDate(String name, String pattern) {
        return getDate(name, pattern, NxConsts.DFT_DATE_VAL);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Date> getDates(String name) {
        return getDates(name, "yyyy-MM-dd");
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Timestamp getTimestamp(String name) {
        // Timestamps also default to the day-only pattern, so they carry day precision unless a
        // pattern is given.
        return getTimestamp(name, "yyyy-MM-dd", NxConsts.DFT_TIMESTAMP_VAL);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Timestamp getTimestamp(String name, Timestamp dftVal) {
        return getTimestamp(name, "yyyy-MM-dd", dftVal);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final Timestamp getTimestamp(String name, String pattern) {
        return getTimestamp(name, pattern, NxConsts.DFT_TIMESTAMP_VAL);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Timestamp> getTimestamps(String name) {
        return getTimestamps(name, "yyyy-MM-dd");
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValues(Class<T> beanClass) {
        // The provider depends only on beanClass, so repeat calls for one class reuse the cached
        // instance.
        HttpCodeProvider codeProvider = getCodeProvider(beanClass);
        
        // DynamicClass combines the HttpParamTransfer interface, the provider and the bean class
        // into an object that is cast to HttpParamTransfer.
        HttpParamTransfer paramTransfer = (HttpParamTransfer) DynamicClass.createClass(HttpParamTransfer.class, codeProvider, beanClass);
        
        try {
            // The transfer receives this parser, so it reads values through this instance's
            // getters and their defaults.
            return (T) paramTransfer.transferData(this);
        } 
        catch (Exception e) {
            // Any failure during transfer becomes an NxException that names the target bean class,
            // with the original exception attached as its cause.
            throw new NxException("can't transfer to {0}", e, beanClass);
        }
    }
    /**
     * Returns the cached provider for beanClass, creating and storing one on the first request for
     * that class.
     */
    private HttpCodeProvider getCodeProvider(Class<?> beanClass) {
        if(map.containsKey(beanClass)) {
            return map.get(beanClass);
        }
        
        HttpCodeProvider codeProvider = new HttpCodeProvider(beanClass);
        
        map.put(beanClass, codeProvider);
        
        return codeProvider;
    }
}
