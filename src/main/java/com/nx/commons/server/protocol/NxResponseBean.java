/*
 * Result of one call: the method name is fixed at construction, while the return code and the
 * result can be set later.
 */
package com.nx.commons.server.protocol;

/**
 * 一个方法调用的结果
 */
public class NxResponseBean {
	private final String method;
	/**
	 * Starts as NxResponse.SUCCESS, so a bean whose code is never set reports success.
	 */
	private int retCode = NxResponse.SUCCESS;
	private Object result;

	public NxResponseBean(String method) {
		this.method = method;
	}

	public final String getMethod() {
		return method;
	}

	public final int getRetCode() {
		return retCode;
	}

	public final void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public final Object getResult() {
		return result;
	}

	public final void setResult(Object result) {
		this.result = result;
	}
}
