/*
 * Thin wrapper that forwards messages and parameters to a java.util.logging Logger at INFO,
 * WARNING or SEVERE; instances come from NxLoggerFactory.
 */
package com.nx.commons.lang.external.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 基于java.util.logging的日志，消息中的 {0}、{1}… 由参数替换
 */
public class NxLogger {
	private final Logger logger;

	NxLogger(Logger logger) {
		this.logger = logger;
	}

	public void info(String message, Object... args) {
		logger.log(Level.INFO, message, args);
	}

	public void warn(String message, Object... args) {
		logger.log(Level.WARNING, message, args);
	}

	public void error(String message, Object... args) {
		logger.log(Level.SEVERE, message, args);
	}

	/**
	 * A single Throwable argument selects this overload, which records it as the thrown exception
	 * with its stack trace rather than as a {0} value.
	 */
	public void error(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}
}
