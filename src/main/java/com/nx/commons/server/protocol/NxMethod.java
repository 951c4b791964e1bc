/*
 * Mutable holder for one call's method name and parameter array; setParams stores the caller's
 * array reference and getParams returns that same reference.
 */
package com.nx.commons.server.protocol;

/**
 * 请求中的一个方法调用：方法名及参数
 */
public class NxMethod {
	private String name;
	private Object[] params;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Object[] getParams() {
		return params;
	}

	public final void setParams(Object[] params) {
		this.params = params;
	}
}
