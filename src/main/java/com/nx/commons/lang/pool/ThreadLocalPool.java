/*
 * Registers every ThreadLocal it creates in a static list, so removeAll can clear the current
 * thread's values from all of them at once.
 */
package com.nx.commons.lang.pool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登记由此创建的全部ThreadLocal，请求结束时由removeAll一并清除当前线程的值
 */
public final class ThreadLocalPool {
	/**
	 * Copy-on-write so that removeAll can iterate while other threads register; entries are never
	 * removed.
	 */
	private static final List<ThreadLocal<?>> locals = new CopyOnWriteArrayList<ThreadLocal<?>>();

	private ThreadLocalPool() {
	}

	public static <T> ThreadLocal<T> createThreadLocal() {
		ThreadLocal<T> local = new ThreadLocal<T>();
		locals.add(local);
		return local;
	}

	/** 清除当前线程在每个已登记ThreadLocal中的值 */
	public static void removeAll() {
		for (ThreadLocal<?> local : locals) {
			// Clears only the calling thread's value; other threads keep theirs.
			local.remove();
		}
	}
}
