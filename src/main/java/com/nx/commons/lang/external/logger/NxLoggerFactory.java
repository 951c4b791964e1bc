/*
 * Wraps the java.util.logging Logger for a class or a name in a new NxLogger; the class overload
 * uses the fully qualified class name.
 */
package com.nx.commons.lang.external.logger;

import java.util.logging.Logger;

public final class NxLoggerFactory {
	private NxLoggerFactory() {
	}

	public static NxLogger getLogger(Class<?> cls) {
		return getLogger(cls.getName());
	}

	public static NxLogger getLogger(String name) {
		return new NxLogger(Logger.getLogger(name));
	}
}
