/*
 * Contract for the key-value store that page generation fills in: values are put, read, tested for
 * and removed by string key.
 */
package com.nx.commons.server.servlet.page.context;

/**
 * 说明：web页面生成用的上下文
 */
public interface Context {
	Object put(String key, Object value);

	Object get(String key);

	boolean containsKey(String key);

	Object remove(String key);
}
