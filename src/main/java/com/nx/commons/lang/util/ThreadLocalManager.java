/*
 * Gives each LocalKey constant one ThreadLocal made by ThreadLocalPool; getThreadLocal returns
 * that same instance, cast to whatever element type the caller asks for.
 */
package com.nx.commons.lang.util;

import com.nx.commons.lang.pool.ThreadLocalPool;

/**
 * 按键管理的ThreadLocal，每个键一个，均经由ThreadLocalPool创建
 */
public final class ThreadLocalManager {

	public enum LocalKey {
		NX_RUNTIME;

		private final ThreadLocal<Object> local = ThreadLocalPool.createThreadLocal();
	}

	private ThreadLocalManager() {
	}

	@SuppressWarnings("unchecked")
	public static <T> ThreadLocal<T> getThreadLocal(LocalKey key) {
		return (ThreadLocal<T>) (ThreadLocal<?>) key.local;
	}
}
