/*
 * Closes a Closeable while ignoring null and IOException, so it fits finally blocks; runtime
 * exceptions still propagate.
 */
package com.nx.commons.lang.util;

import java.io.Closeable;
import java.io.IOException;

public final class CloseUtil {
	private CloseUtil() {
	}

	/** 静默关闭，允许为null */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// 关闭失败无需处理
		}
	}
}
