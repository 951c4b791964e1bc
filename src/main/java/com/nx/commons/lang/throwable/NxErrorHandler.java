/*
 * Logs an unhandled Throwable at SEVERE, with its toString in the message and its stack trace
 * attached through the Throwable overload.
 */
package com.nx.commons.lang.throwable;

import com.nx.commons.lang.external.logger.NxLogger;
import com.nx.commons.lang.external.logger.NxLoggerFactory;

/**
 * 统一的异常处理：记录日志
 */
public final class NxErrorHandler {
	private static final NxLogger logger = NxLoggerFactory.getLogger(NxErrorHandler.class);

	private NxErrorHandler() {
	}

	public static void handleError(Throwable t) {
		logger.error("unhandled error : " + t, t);
	}
}
