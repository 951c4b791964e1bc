/*
 * Keeps the app root path in a volatile static, so every thread sees the latest value set.
 */
package com.nx.commons.lang.util;

/**
 * 应用根路径（web应用的实际目录）
 */
public final class PathUtil {
	private static volatile String appRootPath;

	private PathUtil() {
	}

	public static void setAppRootPath(String path) {
		appRootPath = path;
	}

	public static String getAppRootPath() {
		return appRootPath;
	}
}
